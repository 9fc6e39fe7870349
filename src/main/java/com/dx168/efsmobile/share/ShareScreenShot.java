/*
 * Snapshots the activity's window into one fixed PNG file, then opens a bottom sheet. Tapping a
 * platform button hands that file to a one-key share for that platform and closes the sheet. The
 * file is written before the sheet shows, so the picture is the screen as it was when Share was
 * called, not when the user picks.
 */
package com.dx168.efsmobile.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.dx168.efsmobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a picture of the screen as it shows now (the stock detail page's share button), through
 * the same WeChat / Moments sheet as ShareProxy.
 */
public class ShareScreenShot {

    /**
     * Draws the window into a PNG in the cache folder (replacing the previous one), then lets the
     * user pick where to send it.
     */
    public static void Share(Activity activity) throws IOException {
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // When the external cache folder is unavailable, the internal one is used.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The name is the same every time, so each share overwrites the last picture.
        File file = new File(dir, "share_screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The bitmap is recycled even if writing fails. A write failure throws IOException to
            // the caller, and no sheet appears.
            bitmap.recycle();
        }
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.setContentView(R.layout.dialog_share);
        sheet.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            share(activity, file, ShareProxy.WECHAT);
            sheet.dismiss();
        });
        sheet.findViewById(R.id.ll_wechat_moments).setOnClickListener(v -> {
            share(activity, file, ShareProxy.WECHATMOMENTS);
            sheet.dismiss();
        });
        sheet.findViewById(R.id.tv_cancel).setOnClickListener(v -> sheet.dismiss());
        sheet.show();
    }

    /**
     * Shares the saved image path to the one platform the user picked.
     */
    private static void share(Activity activity, File image, String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(image.getPath());
        oks.setPlatform(platform);
        oks.show(activity);
    }
}
