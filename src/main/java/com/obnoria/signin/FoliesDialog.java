/*
 * Non-cancelable dialog that reports the user's coin count and an offer line. Its button launches
 * a WeChat mini program at the login page, with the user's phone, a target path and the platform
 * as query parameters, and leaves the dialog open. The close image saves a boolean flag keyed by
 * phone and coin count in shared preferences, then dismisses. All click handling runs through the
 * single onClick, which switches on view id.
 */
package com.obnoria.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obnoria.hzfinance.R;

import java.util.HashMap;

@NBSInstrumented
public class FoliesDialog extends Dialog implements  View.OnClickListener{
    private Context context;
    private ImageView ivClose;
    private TextView tvButton;
    private TextView tvCoin;
    private TextView tvLine2;
    private String track;
    private int coin;



    /**
     * The context is kept for the user, preference and WeChat helpers used in onClick; coin feeds
     * both the first text line and the preference key.
     */
    public FoliesDialog(Context context,String track,int coin) {
        super(context, R.style.wechat_dialog);
        this.context = context;
        this.track=track;
        this.coin=coin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps are ignored, which leaves the close image as the dialog's
        // own way to dismiss itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_folies);
        tvCoin=findViewById(R.id.tip_line1);
        tvButton=findViewById(R.id.button);
        tvLine2 = findViewById(R.id.tip_line2);

        ivClose = findViewById(R.id.tv_close);
        tvButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvCoin.setText("您的牛币数已达到"+coin);
        String content = "可<font color=\"#FFA515\">免费领取“趋势擒牛”选股指标</font>1个";
        // fromHtml turns the font tag into a styled span, so only the wrapped part of the line is
        // drawn in colour.
        tvLine2.setText(Html.fromHtml(content));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket every branch of the switch, so new
        // cases belong between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.button:
                WechatHelper.getInstance().lunchMiniProgram(context, "MINI_PROGRAM_ID_PLACEHOLDER", UrlUtil.appendQueryParameters("pages/login/login", new HashMap<String, String>() {
                    {
                        // The phone is read from the stored user info at click time, not when the
                        // dialog is built.
                        put("phone", UserHelper.getInstance(context).getUserInfo().getPhone());
                        put("toPath", "share");
                        put("platform","android");
                    }
                }));

                break;
            case R.id.tv_close:
                // The key is joined without separators, so phone 555 with coin 20 gives
                // folies_dialog55520.
                SharedPreferenceUtil.saveBoolean(context, "folies_dialog"+UserHelper.getInstance(context).getUserInfo().getPhone()+coin, true);
                dismiss();
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

}
