/*
 * Bridges a WebView's file-input request to the camera or the image picker and hands the chosen
 * image back to the page. A chooser entry point stores the page's callback, a permission check
 * then shows a two-option dialog, and the chosen intent is started for result. The host activity
 * must pass its onActivityResult calls here so the stored callback gets answered. Two callback
 * fields are kept, one for a single Uri and one for a Uri array, and each is nulled once it
 * receives a value. The camera's output path is kept between starting the capture and reading its
 * result.
 */
package com.dx168.efsmobile.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nortevio.tools.AppFileProvider;
import com.nortevio.tools.AppUtil;
import com.obnoria.applypermission.PermissionChecker;

import java.io.File;

public class WebFileUploadHandler {
    /**
     * Request codes that onActivityResult switches on; the host must forward results carrying
     * these codes unchanged.
     */
    public static final int REQUEST_PHOTO_CAPTURE_CODE = 0x301;
    public static final int REQUEST_FILE_UPLOAD_CODE = 0x302;

    private Activity context;
    private ValueCallback<Uri> mUploadCallback;
    private ValueCallback<Uri[]> mUploadCallback_API21;
    /**
     * Absolute path of the last file handed to the camera as its output; set by createImageFile
     * and read when the capture result arrives.
     */
    private String mCurrentPhotoPath;

    public WebFileUploadHandler(Activity context) {
        this.context = context;
    }

    //web文件选择器回调
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        this.mUploadCallback = uploadFile;
        handleFileSelect();
    }

    /**
     * Returning true tells the WebView the chooser is handled, so the stored callback must later
     * get a value, null included, which onActivityResult or cancelFilePathCallback supplies.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.mUploadCallback_API21 = filePathCallback;
        handleFileSelect();
        return true;
    }

    private void handleFileSelect() {
        // If a permission in the upload group is denied, the stored callback gets null so the
        // page's file input is released instead of left waiting.
        PermissionChecker.create(context, PermissionChecker.GROUP_H5_UPLOAD_IMG)
                .check(
                        () -> showSelectDialog(),
                        deniedPermissions -> cancelFilePathCallback()
                );
    }

    private void showSelectDialog() {
        new AlertDialog.Builder(context)
                .setTitle("请选择上传方式")
                .setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
                    // Index 0 is the first item, the camera; any other index opens the image
                    // picker.
                    if (which == 0) {
                        context.startActivityForResult(createCameraIntent(), REQUEST_PHOTO_CAPTURE_CODE);
                    } else {
                        context.startActivityForResult(creatImageChooserIntent(), REQUEST_FILE_UPLOAD_CODE);
                    }
                })
                .setOnCancelListener(dialogInterface -> cancelFilePathCallback())
                .create().show();
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is created and attached only when some activity can take the capture;
        // otherwise the chooser is still returned with no output Uri and mCurrentPhotoPath is not
        // updated.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            Uri imageUri = AppFileProvider.fromFile(context, createImageFile());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        return Intent.createChooser(cameraIntent, "Image Browser");
    }


    private Intent creatImageChooserIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to images; CATEGORY_OPENABLE asks only for content that can be opened
        // as a stream.
        i.setType("image/*");
        return Intent.createChooser(i, "Image Chooser");
    }

    private File createImageFile() {
        File extDir = AppUtil.getExternalMediaDir(context);
        // Uses a fixed subfolder under the app's system file path when no external media directory
        // is available.
        String filepath = extDir != null ? extDir.getPath() : AppUtil.getSystemFilePath(context) + "/examplecorp" + "/images";
        // The file is named by the current millisecond time, so a capture at time t is saved as
        // t.jpg.
        File file = new File(filepath + "/" + System.currentTimeMillis() + ".jpg");
        // Creates missing parent directories so the camera app can write the output file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        this.mCurrentPhotoPath = file.getAbsolutePath();
        return file;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 101 is not started in this class; a result for it only cancels the
            // pending callback.
            case 101:
                cancelFilePathCallback();
                break;
            case REQUEST_PHOTO_CAPTURE_CODE:
            case REQUEST_FILE_UPLOAD_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // No callback is pending, for example because it was already answered, so the
                    // result is dropped.
                    if (mUploadCallback == null && mUploadCallback_API21 == null) {
                        return;
                    }
                    // For a capture the image is read from the saved path, since the camera writes
                    // to EXTRA_OUTPUT; for the picker the Uri comes from the returned intent, or
                    // null if there is none. Only the single-Uri callback uses this value.
                    Uri result = requestCode == REQUEST_PHOTO_CAPTURE_CODE && mCurrentPhotoPath != null
                            ? AppFileProvider.fromFile(context, new File(mCurrentPhotoPath))
                            : (data == null ? null : data.getData());
                    // The array callback takes priority and builds its own result.
                    if (mUploadCallback_API21 != null) {
                        onActivityResult_API21(requestCode, data);
                    } else if (mUploadCallback != null) {
                        mUploadCallback.onReceiveValue(result);
                        mUploadCallback = null;
                    }
                } else {
                    cancelFilePathCallback();
                }
                break;
        }
    }

    private void onActivityResult_API21(int requestCode, Intent data) {
        if (mUploadCallback_API21 != null) {
            Uri[] result = null;
            switch (requestCode) {
                case REQUEST_PHOTO_CAPTURE_CODE:
                    File file = new File(mCurrentPhotoPath);
                    Uri localUri = AppFileProvider.fromFile(context, file);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    // Broadcasts a media scan request for the new photo so it shows up in the
                    // device gallery.
                    context.sendBroadcast(localIntent);
                    result = new Uri[]{AppFileProvider.fromFile(context, file)};
                    break;
                case REQUEST_FILE_UPLOAD_CODE:
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces any ClipData result: with three clip items
                    // and a data string, the page receives one Uri.
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                    break;
            }
            // result stays null when the picker returned neither ClipData nor a data string, which
            // the page treats as a cancel.
            mUploadCallback_API21.onReceiveValue(result);
            mUploadCallback_API21 = null;
        }
    }

    /**
     * Answers whichever callback is pending with null; when both are set, only the array callback
     * is answered here.
     */
    private void cancelFilePathCallback() {
        if (mUploadCallback_API21 != null) {
            mUploadCallback_API21.onReceiveValue(null);
            mUploadCallback_API21 = null;
        } else if (mUploadCallback != null) {
            mUploadCallback.onReceiveValue(null);
            mUploadCallback = null;
        }
    }
}
