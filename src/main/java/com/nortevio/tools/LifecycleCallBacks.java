/*
 * Tracks the app's activities and whether it is in the foreground through the framework's activity
 * lifecycle callbacks. Created activities are appended to a static list and removed when
 * destroyed. A static counter rises on each start and falls on each stop; reaching zero marks the
 * app as backgrounded and fires onLeaveApp, and the next start clears the mark and fires
 * onBackToApp. The list, counter and flag are static and shared by every instance, while the
 * listener is set per instance.
 */
package com.nortevio.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LifecycleCallBacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG_CALLBACK = LifecycleCallBacks.class.getSimpleName();
    private static List<Activity> activityStack = new ArrayList<>();

    private AppStatusListener appStatusListener;
    /**
     * Starts false, so the very first activity start of the process does not fire onBackToApp.
     */
    private static boolean isAppInBackground;
    private static int startedCount;

    public interface AppStatusListener {
        public void onBackToApp(Activity activity);

        public void onLeaveApp(Activity activity);
    }

    public void setAppStatusListener(AppStatusListener appStatusListener) {
        this.appStatusListener = appStatusListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.v(TAG_CALLBACK, ">>> onCreated: " + activity.getClass().getSimpleName());
        activityStack.add(activity);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.v(TAG_CALLBACK, " >> onStarted: " + activity.getClass().getSimpleName());
        ++startedCount;

        if (isAppInBackground) {
            isAppInBackground = false;
            if (appStatusListener != null) {
                appStatusListener.onBackToApp(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.v(TAG_CALLBACK, "  > onResumed: " + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.v(TAG_CALLBACK, "  < onPaused:  " + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.v(TAG_CALLBACK, " << onStopped: " + activity.getClass().getSimpleName());
        --startedCount;

        // Switching from A to B runs B's start before A's stop, so the count goes 1, 2, 1 and
        // never hits zero; only stopping the last visible activity reports leaving.
        if (startedCount == 0) {
            isAppInBackground = true;
            if (appStatusListener != null) {
                appStatusListener.onLeaveApp(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.v(TAG_CALLBACK, "<<< onDestroyed: " + activity.getClass().getSimpleName());
        activityStack.remove(activity);
    }

    /**
     * Walks the list from its newest end and returns the first activity that is not finishing; an
     * empty list or one where all are finishing gives null.
     */
    public static Activity getTopActivity() {
        Activity topAct = null;
        if (activityStack.isEmpty()) {
            topAct = null;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (!activityStack.get(i).isFinishing()) {
                topAct = activityStack.get(i);
                break;
            }
        }
        Log.d(TAG_CALLBACK, "=========== Top: " + ((topAct == null) ? "null" : topAct.getClass().getSimpleName()));
        return topAct;
    }

    public static int getStartedCount() {
        return startedCount;
    }

    /**
     * Returns the live list itself, so changes by a caller alter what this class tracks.
     */
    public static List<Activity> getActivityStack() {
        return activityStack;
    }

}
