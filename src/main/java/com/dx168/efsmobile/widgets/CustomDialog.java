/*
 * Shows a promo dialog whose background, analytics scene number and event keys all depend on the
 * type code passed to the constructor. onCreate inflates the layout, binds the views through
 * ButterKnife, picks the variant in a switch, records an alert-shown event and sets the
 * background. The confirm tap runs a verification chain with a WeChat login validator, and when it
 * passes it hands the same sensor key and scene to AppConfigKeys.dealAOrB, then dismisses. Every
 * call to show also starts a global float-dialog query.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.validator.WechatLoginValidator;

public class CustomDialog extends Dialog {
    /**
     * Variant codes for the constructor's type argument; onCreate maps each one to a background
     * drawable, a scene number, a show-event key and a sensor key.
     */
    public static final int TYPE_ASK = 992;
    public static final int TYPE_LIVE = 993;
    public static final int TYPE_CUSTOM = 994;
    public static final int TYPE_ARTICLE = 995;

    @BindView(R.id.iv_bg)
    RelativeLayout bgIv;

    /**
     * The constructor always overwrites this default. An unrecognised code keeps the TYPE_ASK
     * background, scene 3 and sensor key, but it tracks no show event because trackKey stays null.
     */
    private int type = TYPE_ASK;
    private final Context mContext;
    /**
     * scene and sensorKey start with the TYPE_ASK values, are overwritten in onCreate and are read
     * again by the confirm handler.
     */
    private int scene = 3;

    private String sensorKey = "addwc_ask";

    private Handler handler = new Handler();

    public CustomDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        // Must follow setContentView, because the binding looks up iv_bg in the window's views.
        ButterKnife.bind(this);

        int bgId = R.drawable.bg_customdialog_ask;
        String trackKey = null;
        switch (type) {
            case TYPE_ASK:
                bgId = R.drawable.bg_customdialog_ask;
                scene = 3;
                trackKey = "addwc_ask_alert";
                sensorKey = "addwc_ask";
                break;
            case TYPE_LIVE:
                bgId = R.drawable.bg_customdialog_live;
                scene = 1;
                trackKey = "addwc_zb_alert";
                sensorKey = "addwc_zb";
                break;
            case TYPE_CUSTOM:
                bgId = R.drawable.bg_customdialog_custom;
                scene = 2;
                trackKey = "addwc_zx_alert";
                sensorKey = "addwc_zx";
                break;
            case TYPE_ARTICLE:
                bgId = R.drawable.bg_customdialog_custom;
                scene = 4;
                trackKey = "addwc_article_alert";
                sensorKey = "addwc_article";
                break;
        }

        // Only the four known types set trackKey. The path parameter records the AB branch: for
        // example, TYPE_LIVE under branch B sends scenes 1 with path Applets.
        if (trackKey != null && trackKey.length() > 0) {
            SensorsAnalyticsData.track(getContext(), trackKey, new JsonObjBuilder().withParam("scenes", scene).withParam("path",
                    ABTest.isB(mContext) ? "Applets":"Notice").build());
        }
        bgIv.setBackgroundResource(bgId);
    }

    @OnClick({R.id.iv_close, R.id.btn_confirm})
    public void onConfirmClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Dismissal happens only inside the callback that runs once the WeChat login
                // validator lets the chain proceed. Otherwise the dialog stays up.
                VerifyInterceptor.create().addValidator(WechatLoginValidator.create(getContext()
                ,sensorKey, scene)).start(() -> {
                    AppConfigKeys.dealAOrB(mContext,sensorKey,sensorKey,scene,"8");
                    dismiss();
                });
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the query fires on every display and not just the first.
        GlobalRequest.queryShowFloatDialog(mContext);
    }
}
