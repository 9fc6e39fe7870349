/*
 * Starts either the camera or the gallery picker, then waits for its result. The camera is told to
 * write into a fixed file in the cache folder. On return, a gallery image is streamed into that
 * same file, so both paths end with one file whose path is sent back. A recreated activity (saved
 * state present) starts nothing again, because the pick it launched is still pending and its
 * result still arrives in onActivityResult.
 */
package com.nortevio.image.file.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nortevio.tools.AppFileProvider;
import com.nortevio.tools.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Picks one image, from the gallery ("boot" 11) or by taking a photo ("boot" 21), and returns its
 * file path in the "upload_result" extra with RESULT_OK; RESULT_CANCELED when nothing was picked.
 */
public class ImageFileActivity extends Activity {

    private static final int BOOT_ALBUM = 11;
    private static final int BOOT_CAMERA = 21;
    private static final int REQUEST_PICK = 1;

    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The same file is used for every pick and both sources; the camera writes here through a
        // provider uri.
        imageFile = new File(FileUtils.getDiskCacheDir(this), "picked_image.jpg");
        if (savedInstanceState != null) {
            return;
        }
        // A photo from an earlier pick must not pass for this one.
        imageFile.delete();
        Intent pick;
        // Any boot value other than 21, or none at all, opens the gallery.
        if (getIntent().getIntExtra("boot", BOOT_ALBUM) == BOOT_CAMERA) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pick.putExtra(MediaStore.EXTRA_OUTPUT, AppFileProvider.fromFile(this, imageFile));
            AppFileProvider.addPermission(pick, true, true);
        } else {
            pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick is copied into the cache file, so the caller always gets a file path.
        Uri picked = data == null ? null : data.getData();
        boolean ok = resultCode == RESULT_OK;
        // With no uri, as from a camera told where to write, the copy is skipped and the file
        // check below decides.
        if (ok && picked != null) {
            try {
                ok = FileUtils.writeFile(imageFile.getPath(), getContentResolver().openInputStream(picked));
            } catch (FileNotFoundException e) {
                ok = false;
            }
        }
        // isFile rejects a result that reported success but left no file behind.
        if (ok && imageFile.isFile()) {
            setResult(RESULT_OK, new Intent().putExtra("upload_result", imageFile.getPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
