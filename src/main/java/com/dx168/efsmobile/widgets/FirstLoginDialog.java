/*
 * Shows one of three first-login dialogs, with the layout chosen in onCreate from the type code
 * and the views bound before init wires them. Type three fills its background from the first
 * register banner and places the close icon on the picture's drawn corner. A type-one confirm
 * opens the stock school page, and a type-two confirm runs a WeChat login check. A background tap
 * opens the banner's mini program or web page, or falls back to the WeChat check followed by
 * AppConfigKeys.dealAOrB. Analytics events are tracked on creation, on the banner route and on
 * close.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.banner.AdBanner;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.validator.WechatLoginValidator;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;

import java.util.List;

public class FirstLoginDialog extends Dialog {

    /**
     * Type codes that select the layout and the confirm behaviour. Only TYPE_THREE loads a banner
     * and repositions the close icon.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;

    private int type = TYPE_ONE;

    /**
     * ivBg and confirmBtn are nullable because the binding finds them with optional lookups, and
     * init null-checks them before attaching listeners. closeIv is a required lookup.
     */
    @Nullable
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_close)
    ImageView closeIv;
    @Nullable
    @BindView(R.id.btn_confirm)
    Button confirmBtn;

    /**
     * Stays null unless type three finds a register banner with a non-empty photo URL. The
     * background click reads it to choose a route.
     */
    private AdBanner adBanner;

    private final Context mContext;

    public FirstLoginDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which searches the window's decor view.
        switch (type) {
            case TYPE_ONE:
                setContentView(R.layout.dialog_firstlogin);
                break;
            case TYPE_TWO:
                setContentView(R.layout.dialog_firstlogin_two);
                break;
            case TYPE_THREE:
                setContentView(R.layout.dialog_firstlogin_three);
                break;
        }
        ButterKnife.bind(this);
        init();
        SensorsAnalyticsData.track(getContext(), "zc_pushalert");
    }

    private void init() {
        if (type == TYPE_THREE) {
            List<AdBanner> adBanners = DataCenter.getInstance().getAdBanners(BannerType.Register);
            // Only the first register banner is considered. With no banner or an empty photo URL
            // the bundled image is used, and Glide also falls back to that image if loading fails.
            if (adBanners != null && adBanners.size() > 0 && !TextUtils.isEmpty(adBanners.get(0).photoUrl)) {
                adBanner = adBanners.get(0);
                GlideApp.with(mContext).load(adBanner.photoUrl).error(R.drawable.bg_fldialog_three).into(ivBg);
            } else {
                ivBg.setImageResource(R.drawable.bg_fldialog_three);
            }
            // Posted so that it runs after layout, when the image matrix reflects the scaling. The
            // drawable's intrinsic bounds are mapped through the matrix to find where the picture
            // is drawn. For example, a picture scaled to 640 px wide inside a 720 px view,
            // centred, maps to left 40, which becomes the close icon's right margin. Any exception
            // still makes the icon visible.
            ivBg.post(() -> {
                try {
                    Matrix matrix = ivBg.getImageMatrix();
                    Drawable drawable = ivBg.getDrawable();
                    RectF rectF = new RectF(0f, 0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    matrix.mapRect(rectF);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
                    params.topMargin = (int) rectF.top;
                    params.rightMargin = (int) rectF.left;
                    closeIv.setLayoutParams(params);
                    closeIv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    closeIv.setVisibility(View.VISIBLE);
                }
            });
        }
        if (confirmBtn != null) {
            // Only types one and two act on confirm.
            confirmBtn.setOnClickListener(v -> {
                switch (type) {
                    case TYPE_ONE:
                        SensorsAnalyticsData.track(getContext(),"newreg_qyh");
                        // If the stock school item has not arrived yet, a toast is shown and a
                        // status query starts. The dialog stays open, so a later tap can succeed.
                        if (UserHelper.getInstance(mContext).getStockSchoolItem() != null) {
                            NavigateUtil.jumpToStockSchool(mContext, UserHelper.getInstance().getStockSchoolItem());
                            dismiss();
                        } else {
                            ToastUtil.getInstance().showToast("数据异常，请稍候再试");
                            GlobalRequest.queryStockSchoolStatus(mContext);
                        }
                        break;
                    case TYPE_TWO:
                        // Scene 6 and the newreg_3d key go to both the validator and dealAOrB, and
                        // dismissal happens only after the check passes.
                        VerifyInterceptor.create().addValidator(WechatLoginValidator.create(getContext()
                        ,"newreg_3d", 6)).start(() ->{
                            AppConfigKeys.dealAOrB(mContext,"newreg_3d","newreg_3d",6,"8");
                            dismiss();
                        });
                        break;
                }
            });
        }
        if (ivBg != null) {
            // Dismisses first, then routes. A banner with abTest false opens its mini program when
            // it has a routine id, otherwise its jump URL in a web view. No banner, or an AB-test
            // banner, goes through the WeChat check with scene 16 and then dealAOrB with the
            // register banner's AB value.
            ivBg.setOnClickListener(v -> {
                dismiss();
                if (adBanner != null && !adBanner.abTest){
                    if (!TextUtils.isEmpty(adBanner.smallRoutineId)) {
                        WechatHelper.getInstance().lunchMiniProgram(getContext(), adBanner.smallRoutineId, adBanner.smallRoutineUrl);
                    } else {
                        getContext().startActivity(WebViewActivity.buildIntent(getContext(), adBanner.jumpUrl));
                    }
                    SensorsAnalyticsData.track(getContext(),"zc_pushalertok",new JsonObjBuilder().withParam("path", "").build());
                }else{
                    VerifyInterceptor.create().addValidator(WechatLoginValidator.create(mContext,"zc_pushalertok", 16)).start(
                            () -> AppConfigKeys.dealAOrB(getContext(),"zc_pushalertok","zc_pushalertok",BannerType.Register.getABEnum()));
                }
            });
        }
        // Tracks the close event before dismissing.
        closeIv.setOnClickListener(v -> {
            SensorsAnalyticsData.track(getContext(),"zc_pushalertclose");
            dismiss();
        });
    }
}
