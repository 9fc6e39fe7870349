/*
 * Writes text or a stream to a path, creating missing parent folders first. Failure is reported as
 * false after printing the stack trace, never thrown. copyFile opens the source and reuses the
 * stream writer, and deleteFile walks a folder tree depth first.
 */
package com.nortevio.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static boolean writeFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        // append false truncates an existing file; text is always encoded as UTF-8.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeFile(String filePath, InputStream stream) {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        // The given stream is closed here along with the output, so callers hand over ownership;
        // the target is always overwritten.
        try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFileExist(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, so recursion stops there. Children
        // go first because a folder deletes only when empty, and only the top delete's result is
        // returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete();
    }

    public static boolean copyFile(String sourcePath, String destPath) {
        try {
            // A missing source throws FileNotFoundException, which is caught here and returned as
            // false.
            return writeFile(destPath, new FileInputStream(sourcePath));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getDiskCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * The splash ad video folder, ending with a separator so that a file name can follow.
     */
    public static String getVideoCacheDir(Context context) {
        return getDiskCacheDir(context) + File.separator + "video" + File.separator;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
