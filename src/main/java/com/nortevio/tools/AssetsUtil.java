/*
 * Lists the asset folder and streams each file into the files directory under its bare name, so
 * the folder path is not kept. Any IOException stops the loop, leaving the remaining files
 * uncopied until the next call.
 */
package com.nortevio.tools;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Copies the files that ship in an assets folder into the app's files directory, where the
 * config code reads them. A file already there (e.g. a newer download) is kept.
 */
public class AssetsUtil {

    public static void copyAssetsToDestination(Context context, String assetDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            if (names == null) {
                return;
            }
            for (String name : names) {
                File target = new File(context.getFilesDir(), name);
                if (target.exists()) {
                    continue;
                }
                FileUtils.writeFile(target.getPath(), context.getAssets().open(assetDir + "/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
