/*
 * Sizes and empties the internal and external cache folders by walking each tree recursively.
 * getTotalCacheSize sums every file and formats the bytes; clearAllCache deletes everything below
 * the two roots. A missing folder, such as an unavailable external cache, counts as 0 bytes and is
 * skipped when clearing.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache is the internal cache folder (images, the splash video) and the external one.
 */
public class ClearCacheUtil {

    /**
     * Total size of both cache folders, e.g. "0K" when empty or under 1 KB, "12.50KB", "3.20MB",
     * "1.05GB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes the contents of both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory it cannot read, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // Works depth first, so each directory is emptied before its own delete, because a
        // non-empty directory cannot be deleted. The results of delete are not checked, so
        // anything left behind is counted by the next size query.
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Anything under 1024 bytes shows as "0K", e.g. 1023.
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches TB. For example,
        // 3,355,443 bytes is 3276.8 KB and then 3.2 MB, giving "3.20MB"; anything larger stays in
        // TB.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        // A BigDecimal of the double, rounded half up to two places, so 1536 bytes gives "1.50KB".
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
