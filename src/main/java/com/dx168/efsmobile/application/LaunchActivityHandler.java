/*
 * Fetches a promotional item for one placement ("seat"), caches it in SharedPreferences, and
 * announces it at most once per fetch on the event bus. loadLaunchActivity stores the first result
 * and starts an image preload. launch then posts a LaunchActivityMessageEvent, but only when a
 * registered fragment is visible, the fetched item has not yet been announced, its stored show
 * count is below 1, and the image has finished loading. Both the fetch callback and the preload
 * success callback call launch, so whichever finishes last triggers the announcement.
 */
package com.dx168.efsmobile.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nortevio.data.DxActivity;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dx168.efsmobile.utils.Server;
import com.google.gson.Gson;
import com.belromex.library.provider.ApiFactory;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LaunchActivityHandler {
    private static final String TAG = "LaunchHandler";
    private Context context;
    private DxActivity mDxActivity;
    private Target mTarget;
    private Fragment fragment;
    private Handler handler = new Handler();

    /**
     * One handler per seat string; the Context of the first caller for a seat is kept for that
     * handler's lifetime.
     */
    private static HashMap<String, LaunchActivityHandler> handlerMap = new HashMap<>();

    /**
     * The null check runs outside the lock, so the lock only guards building the new handler.
     */
    public static LaunchActivityHandler getInstance(Context context, String seat) {
        if (handlerMap.get(seat) == null) {
            synchronized (LaunchActivityHandler.class) {
                LaunchActivityHandler handler = new LaunchActivityHandler();
                handler.context = context;
                handler.seatStr = seat;
                // Every seat uses the same preferences file, named after the package, so seats
                // stay apart only through their key names.
                handler.sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                handlerMap.put(seat, handler);
            }
        }
        return handlerMap.get(seat);
    }
    private String seatStr;
    private SharedPreferences sharedPreferences;

    private LaunchActivityHandler() {}

    /**
     * While no fragment is registered, or the registered fragment is hidden, launch posts nothing.
     */
    public void register(Fragment fragment) {
        this.fragment = fragment;
    }

    public void unregister() {
        this.fragment = null;
    }

    /**
     * Set to true when a fetch succeeds and back to false when the item is announced, so each
     * fetch is announced at most once.
     */
    private boolean flag = false;
    private boolean isPreLoadedImage = false;

    /**
     * Marking happens before the post, so a second launch within the 10 ms delay already sees a
     * count of 1 and posts nothing.
     */
    public void launch() {
        boolean shouldShow = isShouldShowLaunchActivity();
        if (shouldShow) {
            flag = false;
            markLaunchActivity();
            handler.postDelayed(() -> BusProvider.getInstance().post(new LaunchActivityMessageEvent(mDxActivity)), 10);
        }
    }

    /**
     * The network call runs on the io scheduler and results arrive on the main thread; errors are
     * ignored, which leaves the cached state unchanged.
     */
    public void loadLaunchActivity() {
        ApiFactory.getAdBannerApi()
                .getActivityBanners(Server.VARIANT.serverId,seatStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result != null && result.data != null && !result.data.isEmpty()) {
                        // Only the first entry of the result list is used.
                        mDxActivity = result.data.get(0);
                        if (mDxActivity != null) {
                            // Saving resets the stored show count to 0, so each new fetch may be
                            // shown once again.
                            save(mDxActivity);
                            flag = true;
                            preLoadImage(mDxActivity);
                            launch();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * The Target is kept in a field so the request's callback object stays referenced after this
     * method returns.
     */
    private void preLoadImage(DxActivity message) {
        String imageUrl = message.img;
        if (!TextUtils.isEmpty(imageUrl)) {
            mTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // If the fetch callback already ran, this second launch call is the one that
                    // actually shows the item.
                    isPreLoadedImage = true;
                    launch();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure nothing is shown; the next launch call retries the preload.
                    isPreLoadedImage = false;
                }
            };
            GlideApp.with(context.getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(mTarget);
        }
    }


    /**
     * 缓存开屏页数据到本地
     */
    private void save(DxActivity homeMessageResult) {
        String launchActivityKey = "launch_activity";
        String launchActivityTimesKey = "launch_activity_times";
        // The seat "information_page_bullet" (any letter case) gets its own keys; every other seat
        // shares the default keys.
        if (!TextUtils.isEmpty(seatStr) && seatStr.equalsIgnoreCase("information_page_bullet")) {
            launchActivityKey = "information_launch_activity";
            launchActivityTimesKey = "information_launch_activity_times";
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(homeMessageResult);
        editor.putString(launchActivityKey, json);
        // Example: after save the count is 0, so the first launch passes the check (0 < 1) and
        // marks it as 1; a later launch finds 1 < 1 false.
        editor.putInt(launchActivityTimesKey, 0);
        editor.commit();
    }


    /**
     * 是否应该展示开屏页
     */
    private boolean isShouldShowLaunchActivity() {
        // Apart from returning true or false, this call starts the preload when the image is not
        // ready yet.
        if (fragment != null && !fragment.isHidden() && flag && getLaunchTimes() < 1) {
            if (!isPreLoadedImage) {
                // Returns false now; the preload's success callback calls launch again.
                preLoadImage(mDxActivity);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取开屏页展示的次数
     */
    private int getLaunchTimes() {
        String launchActivityTimesKey = "launch_activity_times";
        if (!TextUtils.isEmpty(seatStr) && seatStr.equalsIgnoreCase("information_page_bullet")) {
            launchActivityTimesKey = "information_launch_activity_times";
        }
        return sharedPreferences.getInt(launchActivityTimesKey, 0);
    }

    /**
     * 标记开屏页已展示的状态
     */
    private void markLaunchActivity() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the same seat-to-key choice as getLaunchTimes, so the count read and the count
        // written always refer to one key.
        if (!TextUtils.isEmpty(seatStr) && seatStr.equalsIgnoreCase("information_page_bullet")) {
            editor.putInt("information_launch_activity_times", getLaunchTimes() + 1);
        } else {
            editor.putInt("launch_activity_times", getLaunchTimes() + 1);
        }
        editor.commit();
    }

    /**
     * 清除开屏页缓存
     */
    public void clearLaunchActivity() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the default keys are removed; entries stored under the "information_" keys stay.
        editor.remove("launch_activity");
        editor.remove("launch_activity_times");
        editor.commit();
    }


    /**
     * The payload posted on the bus; homeMessage is the item stored by the latest fetch.
     */
    public static class LaunchActivityMessageEvent {

        public DxActivity homeMessage;

        public LaunchActivityMessageEvent(DxActivity homeMessage) {
            this.homeMessage = homeMessage;
        }
    }
}
