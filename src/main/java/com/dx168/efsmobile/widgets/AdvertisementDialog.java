/*
 * Shows a full-image promotional popup for one DxActivity item. The caller stores the item with
 * setHomeMessage, then calls show(). show() opens the dialog only when the item's img is
 * non-empty, then has Glide load that image into the bitmap target built in onCreate. Tapping the
 * image records an analytics event chosen by the item's seat, opens a web page built from the same
 * item, and dismisses the dialog half a second later. Tapping the close icon dismisses it at once.
 * setHomeMessage must be called before show(), which reads homeMessage.img directly.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.data.DxActivity;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 广告弹窗
 */
@NBSInstrumented
public class AdvertisementDialog extends Dialog {

    @BindView(R.id.iv_page)
    ImageView imageView;
    /**
     * Created in onCreate, so it only exists after the dialog has been shown once.
     */
    private BitmapImageViewTarget target;
    private DxActivity homeMessage;
    private final Context mContext;
    /**
     * Created with no Looper argument, so it posts to the thread that built the dialog; only the
     * delayed dismiss uses it.
     */
    private Handler handler = new Handler();

    public AdvertisementDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        mContext = context;
    }

    public DxActivity getHomeMessage() {
        return homeMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertisement);
        ButterKnife.bind(this);
        // Makes the image view visible only when the bitmap has arrived, then sets that bitmap on
        // it.
        target = new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideTransition) {
                super.onResourceReady(resource, glideTransition);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(resource);
            }
        };
    }

    public void setHomeMessage(DxActivity topMessage) {
        homeMessage = topMessage;
    }

    @Override
    public void show() {
        String popupImg = homeMessage.img;
        // A null or empty image URL means the dialog is never shown and nothing is loaded.
        if (!TextUtils.isEmpty(popupImg)) {
            super.show();
            // This load runs after super.show() because the first show triggers onCreate, which is
            // where target is assigned.
            GlideApp.with(getContext()).asBitmap().load(popupImg).into(target);
        }
    }

    @OnClick({R.id.iv_page, R.id.iv_close})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_page: {
                if (homeMessage != null) {
                    // Seat names are matched ignoring case. Any other seat records no event but
                    // still navigates.
                    if ("home_page_bullet".equalsIgnoreCase(homeMessage.seat)) {
                        SensorsAnalyticsData.track(getContext(), "home_adalert_click");
                    } else if ("information_page_bullet".equalsIgnoreCase(homeMessage.seat)) {
                        SensorsAnalyticsData.track(getContext(), "zx_adalert_click");
                    }
                }
                navigation();
                //延迟一下
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void navigation() {
        // The intent is built from the same homeMessage item, so setHomeMessage must have run
        // before the image is tapped.
        getContext().startActivity(WebViewActivity.buildHomeMessageIntent(homeMessage, getContext()));
    }

}
