/*
 * Shares a title, text, image and link through ShareSDK's one-key share, either straight to a
 * named WeChat platform or after the user picks friends or moments in a bottom-sheet dialog. The
 * static block registers the WeChat platforms once, before any share call. The main share method
 * fills the OnekeyShare in a fixed order: link with appId, text defaults, image source, extra link
 * parameters, result callback. Then it dispatches. Analytics events record each request, each
 * dialog pick and each cancel, and a completed share posts a daily-task event on the bus.
 */
package com.dx168.efsmobile.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nortevio.data.SignTaskEvent;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.webview.UrlUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

@NBSInstrumented
public class ShareProxy {

    private static final String TAG = "ShareProxy";

    public static final String WECHAT = Wechat.NAME;
    public static final String WECHATMOMENTS = WechatMoments.NAME;

    static {
        //以下为微信平台接口信息
        ShareSDK.setPlatformDevInfo(Wechat.NAME, new HashMap<String, Object>() {{
            // Id and SortId number the three platforms 1, 2 and 3 in registration order.
            put("Id", "1");
            put("SortId", "1");
            put("AppId", "YOUR_WECHAT_APP_ID");
            put("AppSecret", "YOUR_WECHAT_APP_SECRET");
            put("ShareByAppClient", "true");
            put("Enable", "true");
        }});
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, new HashMap<String, Object>() {{
            put("Id", "2");
            put("SortId", "2");
            put("AppId", "YOUR_WECHAT_APP_ID");
            put("AppSecret", "YOUR_WECHAT_APP_SECRET");
            put("ShareByAppClient", "true");
            put("Enable", "true");
        }});
        // Favorites is registered with Enable and ShareByAppClient both "false", unlike friends
        // and moments.
        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, new HashMap<String, Object>() {{
            put("Id", "3");
            put("SortId", "3");
            put("AppId", "YOUR_WECHAT_APP_ID");
            put("AppSecret", "YOUR_WECHAT_APP_SECRET");
            put("ShareByAppClient", "false");
            put("Enable", "false");
        }});
    }

    /**
     * Passing no platform makes the full method show the picker dialog instead of sharing
     * directly.
     */
    public static void share(Context context, String title, String content, String imageUrl, String url) {
        share(context, title, content, imageUrl, url, null);
    }


    /**
     * Defaults addShareParam to true, so the link also gets os and share parameters.
     */
    public static void share(Context context, String title, String content, String imageUrl, String url, String platform) {
        share(context, title, content, imageUrl, url, platform, true);
    }

    /**
     * @param platform 指定平台, {@link ShareProxy#WECHAT } {@link ShareProxy#WECHATMOMENTS}
     */
    public static void share(Context context, String title, String content, String imageUrl, String url, String platform, boolean addShareParam) {
        // The application id is added as appId before any other parameter this method appends.
        String shareUrl = UrlUtil.appendQueryParameter(url, "appId", AppUtil.getAppApplicationId(context));

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        String appName = context.getString(R.string.app_name);
        // A null or empty title falls back to the app name, and empty content falls back to the
        // fixed default text.
        oks.setTitle(!TextUtils.isEmpty(title) ? title : appName);
        oks.setText(TextUtils.isEmpty(content) ? "阅读，开启智慧投资之旅" : content);

        // Image priority: the given URL, else the asset copied to a cache file, else the asset
        // decoded in memory; if all fail, no image is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        } else {
            // 优先采用本地缓存的分享图标
            String iconPath = getShareIconPath(context);
            if (!TextUtils.isEmpty(iconPath)) {
                oks.setImagePath(iconPath);
            } else {
                Bitmap iconBitmap = getShareIconBitmap(context);
                if (iconBitmap != null) {
                    oks.setImageData(iconBitmap);
                }
            }
        }
        // Skipped for an empty link or when addShareParam is false; otherwise os=android and
        // share=true are appended after the existing query.
        if (!TextUtils.isEmpty(shareUrl) && addShareParam) {
            Uri uri = Uri.parse(shareUrl);
            shareUrl = uri.buildUpon()
                    .appendQueryParameter("os", "android")
                    .appendQueryParameter("share", "true").build().toString();
        }
        // The same final link serves as both the title link and the content link.
        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);

        // shareUrl is reassigned above, so it is not effectively final; these copies let the
        // callback and lambdas capture the final title and link.
        String sensor_title = title;
        String sensor_url = shareUrl;
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed share marks the daily share-content task as finished for any bus
                // subscriber.
                BusProvider.getInstance().post(new SignTaskEvent.FinishTask(SignTaskEvent.TaskDailyShareContent, ""));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancelling inside the share flow is recorded as a "back" event with the same
                // title and link.
                SensorsAnalyticsData.track(context, "back", new JsonObjBuilder()
                        .withParam("share_title", sensor_title)
                        .withParam("share_url", sensor_url)
                        .build());
            }
        });

        // A named platform skips the dialog entirely.
        if (!TextUtils.isEmpty(platform)) {
            shareWithPlatform(context, oks, platform);
        } else {
            BottomSheetDialog shareDialog = new BottomSheetDialog(context);
            shareDialog.setContentView(R.layout.dialog_share);
            // Each option records two analytics events, then shares the already configured oks to
            // its platform and closes the dialog. Both options use the event name "share_friend"
            // and differ only in the label passed to sensorsShare.
            shareDialog.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
                SensorsAnalyticsData.sensorsShare(context,
                        UserHelper.getInstance().getUserInfo().getUserTypeString(),
                        "微信好友",
                        title,
                        sensor_title,
                        sensor_url);
                SensorsAnalyticsData.track(context, "share_friend", new JsonObjBuilder()
                        .withParam("share_title", sensor_title)
                        .withParam("share_url", sensor_url)
                        .build());
                // Sharing uses the clicked view's context, while analytics use the caller's
                // context.
                shareWithPlatform(v.getContext(), oks, ShareProxy.WECHAT);
                shareDialog.dismiss();
            });
            shareDialog.findViewById(R.id.ll_wechat_moments).setOnClickListener(v -> {
                SensorsAnalyticsData.sensorsShare(context,
                        UserHelper.getInstance().getUserInfo().getUserTypeString(),
                        "微信朋友圈",
                        title,
                        sensor_title,
                        sensor_url);
                SensorsAnalyticsData.track(context, "share_friend", new JsonObjBuilder()
                        .withParam("share_title", sensor_title)
                        .withParam("share_url", sensor_url)
                        .build());
                shareWithPlatform(v.getContext(), oks, ShareProxy.WECHATMOMENTS);
                shareDialog.dismiss();
            });
            shareDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> shareDialog.dismiss());
            shareDialog.show();
        }
        // Fires on every call; in the dialog case show() returns at once, so this is logged before
        // the user picks anything.
        SensorsAnalyticsData.track(context, "share", new JsonObjBuilder()
                .withParam("share_title", sensor_title)
                .withParam("share_url", sensor_url)
                .build());
    }

    /**
     * setPlatform narrows the one-key share to that platform, so show() goes straight to it; an
     * empty platform does nothing.
     */
    private static void shareWithPlatform(Context context, OnekeyShare oks, String platform) {
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
            oks.show(context);
        }
    }

    /**
     * 将 assets 中的分享图标复制到外部缓存目录, 并返回其路径
     */
    public static String getShareIconPath(Context context) {
        String filePath = null;
        try {
            // The file name is fixed, so every call targets the same cached file under the
            // external cache directory.
            filePath = context.getExternalCacheDir() + "/share_logo.png";
            AssetManager am = context.getAssets();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = am.open("ic_hz_share.png");
                File outFile = new File(filePath);
                // An existing file is reused as is; otherwise the asset is decoded and re-encoded
                // as PNG at quality 100, creating missing parent directories first.
                if (!outFile.exists()) {
                    if (!outFile.getParentFile().exists()) {
                        outFile.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(outFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Log.d(TAG, "Copy file into sd card:" + filePath);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            // The outer catch handles failures the inner one does not, such as errors thrown while
            // closing the streams.
            Log.e(TAG, "Copy file into sd card fail", e);
        }
        return filePath;
    }

    /**
     * Decodes the same bundled asset directly into memory on every call, with no caching; the
     * share code uses it only when no cached icon path is available.
     */
    public static Bitmap getShareIconBitmap(Context context) {
        Bitmap bitmap = null;
        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            in = am.open("ic_hz_share.png");
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {in.close();} catch (IOException e) {e.printStackTrace();}
        }
        return bitmap;
    }
}
