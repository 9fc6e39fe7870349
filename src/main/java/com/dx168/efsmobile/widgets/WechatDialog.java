/*
 * Shows a dialog that cannot be cancelled and fetches a chat ID. A progress bar shows while
 * queryWxId runs on an IO thread. On the main thread, handleContent then swaps in the content,
 * shows the stored ID and copies it to the clipboard. The track string picks the title and is sent
 * as the analytics channel when the user opens the chat app. The subscription is kept so that
 * dismiss can cancel a query that is still pending.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.data.WxIdResult;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.belromex.library.provider.ApiFactory;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class WechatDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvWxId;
    private TextView ivConfirm;
    private TextView titleTv;
    private ImageView tvClose;
    private Subscription subscribe;
    private LinearLayout llContent;
    private ProgressBar pbLoading;
    /**
     * Channel label. If it is null or empty, the layout's default title stays and no analytics
     * event is sent.
     */
    private String track;

    public WechatDialog(Context context, String track) {
        super(context, R.style.wechat_dialog);
        this.context = context;
        this.track = track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside touch closes the dialog. Only the close button, or a
        // successful launch from the confirm button, dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_wechat);
        tvWxId = (TextView) findViewById(R.id.tv_wx_id);
        ivConfirm = (TextView) findViewById(R.id.iv_confirm);
        tvClose = (ImageView) findViewById(R.id.tv_close);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        titleTv = (TextView) findViewById(R.id.tv_title);

        // The checks run in order and the first matching substring wins; a track containing both
        // 云图 and 客服 gets the cloud title. A track with no match keeps the layout's title.
        if (!TextUtils.isEmpty(track)) {
            if (track.contains("云图")) {
                titleTv.setText(Util.getCloudTitle(context));
            } else if (track.contains("预警")) {
                titleTv.setText(Util.getWarningTitle(context));
            } else if (track.contains("诊股")) {
                titleTv.setText(Util.getAiTitle(context));
            } else if (track.contains("相似")) {
                titleTv.setText(Util.getAlikeTitle(context));
            } else if (track.contains("选股")) {
                titleTv.setText(Util.getAssistTitle(context));
            } else if (track.contains("客服")) {
                titleTv.setText(Util.getAskTitle(context));
            }
        }
        tvClose.setOnClickListener(this);

        // Results are observed on the main thread because handleContent changes views. onError
        // also calls handleContent, so a failed query still shows the content, with whatever ID
        // Util.getWxID returns.
        subscribe = ApiFactory.getWxDispatchApi().queryWxId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxIdResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleContent();
                    }

                    @Override
                    public void onNext(WxIdResult wxId) {
                        // Only a non-empty qq field is saved. An empty result leaves the earlier
                        // stored value in place for getWxID.
                        if (!TextUtils.isEmpty(wxId.qq)) {
                            Util.saveWxId(context, wxId.qq);
                        }
                        handleContent();
                    }
                });

    }

    /**
     * The confirm listener is attached only here, so tapping confirm does nothing until the query
     * has delivered a value or an error.
     */
    private void handleContent() {
        pbLoading.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        String wxID = Util.getWxID(context);
        tvWxId.setText(wxID);
        ivConfirm.setOnClickListener(this);

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", wxID);
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops a pending query so its callbacks cannot touch views after the dialog closes.
        // subscribe is still null if dismiss runs before onCreate.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.iv_confirm:
                try {
                    // Launches the chat app's launcher activity by its explicit component.
                    // FLAG_ACTIVITY_NEW_TASK lets this work when context is not an Activity. If
                    // the app is missing, startActivity throws, the toast shows, the dialog stays
                    // open and no analytics event is sent.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    context.startActivity(intent);
                    if (!TextUtils.isEmpty(track)) {
                        SensorsAnalyticsData.track(context, "AIWeixin_tap", new JsonObjBuilder().withParam("wx_channel", track).build());
                    }
                    dismiss();
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
