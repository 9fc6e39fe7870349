/*
 * Reads package facts from Context and PackageManager, and answers liveness from two sources: the
 * system's running process list, and the activity stack and started count kept by
 * LifecycleCallBacks. The storage helpers prefer app-specific external folders and fall back to
 * internal files when external storage is not available.
 */
package com.nortevio.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * The app's package facts and whether it is running or in front.
 */
public class AppUtil {

    public static String getAppApplicationId(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        try {
            // Flags 0 ask for no extra package data; a missing package yields an empty string
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app id the stock news servers know the app by: its package name.
     */
    public static String getStockAppId(Context context) {
        return context.getPackageName();
    }

    public static File getExternalMediaDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // internal fallback.
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getSystemFilePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches a process whose name equals the package, the default name of an app's
                // main process; a null list gives false.
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isActivityRemaining(Context context, String activityClassName) {
        for (Activity activity : LifecycleCallBacks.getActivityStack()) {
            // Compares fully qualified class names, so a simple class name never matches.
            if (activity.getClass().getName().equals(activityClassName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppOnForeground() {
        // Above zero while at least one activity is counted as started.
        return LifecycleCallBacks.getStartedCount() > 0;
    }
}
