/*
 * Turns a File into a Uri that other apps can open: on API 24 and above it uses FileProvider
 * content URIs, and below that it uses plain file URIs. addPermission applies URI grant flags on
 * the same API 24+ branch only.
 */
package com.nortevio.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppFileProvider extends FileProvider {

    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
            return fromFile_API24(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * The authority is the package name plus ".app.fileprovider". FileProvider.getUriForFile
     * throws IllegalArgumentException when the file lies outside the paths configured for that
     * authority.
     */
    public static Uri fromFile_API24(Context context, File file) {
        // 适配 API24
        return FileProvider.getUriForFile(context, context.getPackageName() + ".app.fileprovider", file);
    }

    /**
     * Below API 24 fromFile returns file URIs, which need no grant, so no flags are added there.
     */
    public static void addPermission(Intent intent,boolean read,boolean write){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            if(read){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if(write){
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
