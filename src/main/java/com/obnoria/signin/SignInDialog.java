/*
 * Modal dialog announcing a sign-in reward: it shows the coin amount with a leading plus sign, a
 * share button and a close icon. The constructor only stores its arguments; onCreate looks up and
 * wires the views. Both clickable views go to onClick, which dispatches by view id. The button
 * shares the stock-school item held on DxApplication when there is one. The close icon logs an
 * analytics click and dismisses the dialog.
 */
package com.obnoria.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.webview.UrlUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obnoria.hzfinance.R;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class SignInDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvTitle;
    private TextView tvCoin;
    private TextView tvButton;
    private TextView tvTip;
    private ImageView ivClose;
    /**
     * Reward amount shown as a plus sign followed by the number; for example, 20 shows as +20.
     */
    private int coin;
    private String track;

    public SignInDialog(Context context, String track, int coin) {
        super(context, R.style.wechat_dialog);
        this.context = context;
        this.track = track;
        this.coin = coin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be dropped before setContentView. The following calls make back
        // presses and outside touches leave the dialog open.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_sign_in);
        tvTitle = (TextView) findViewById(com.obnoria.push.R.id.title);
        tvCoin = (TextView) findViewById(R.id.coin);
        tvButton = (TextView) findViewById(R.id.button);
        tvTip = (TextView) findViewById(R.id.tip);
        ivClose = (ImageView) findViewById(R.id.tv_close);

        tvButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvCoin.setText("+"+coin);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.button:
                // With no stock-school item set, the button does nothing.
                if (DxApplication.stockSchoolItem!=null) {
                    String url = UrlUtil.buildStockSchoolUrl(getContext(), DxApplication.stockSchoolItem);
                    // Adds share=true and os=android to the course URL, then shares that URL
                    // together with the course title, its one-line description and its picture.
                    Map<String, String> params = new HashMap<String, String>() {
                        {
                            put("share", "true");
                            put("os", "android");
                        }
                    };
                    url = UrlUtil.appendQueryParameters(url, params);
                    ShareProxy.share(context, DxApplication.stockSchoolItem.courseTitle,DxApplication.stockSchoolItem.onewordDesc, DxApplication.stockSchoolItem.listPic,url,null,false);
                }
                break;
            case R.id.tv_close:
                // Logs the close tap under the PushAlert_close event before dismissing.
                SensorsAnalyticsData.sensorsCommonClick(context, "PushAlert_close");
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
