/*
 * Adapts Application.ActivityLifecycleCallbacks so that a subclass reacts only to activities it
 * selects. Each framework callback is final, asks isTargetActivity, and only on a match forwards
 * to a hook that does nothing by default. Subclasses override isTargetActivity plus only the hooks
 * they need.
 */
package com.nortevio.tools.verify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class SimpleActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Runs on every lifecycle event of every activity once registered, so it should stay cheap;
     * the hooks do not receive the Activity.
     */
    public abstract boolean isTargetActivity(Activity activity);

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isTargetActivity(activity)) {
            // savedInstanceState is null when the activity is created fresh rather than restored.
            onActivityCreated(savedInstanceState);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState){}

    @Override
    public final void onActivityStarted(Activity activity) {
        if (isTargetActivity(activity)) {
            onActivityStarted();
        }
    }

    public void onActivityStarted(){}

    @Override
    public final void onActivityResumed(Activity activity) {
        if (isTargetActivity(activity)) {
            onActivityResumed();
        }
    }

    public void onActivityResumed(){

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (isTargetActivity(activity)) {
            onActivityPaused();
        }
    }

    public void onActivityPaused(){

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (isTargetActivity(activity)) {
            onActivityStopped();
        }
    }

    public void onActivityStopped(){

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (isTargetActivity(activity)) {
            // outState is the activity's own bundle, so values put there come back in
            // onActivityCreated after recreation.
            onActivitySaveInstanceState(outState);
        }
    }

    public void onActivitySaveInstanceState(Bundle outState){

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (isTargetActivity(activity)) {
            onActivityDestroyed();
        }
    }

    public void onActivityDestroyed(){}
}
