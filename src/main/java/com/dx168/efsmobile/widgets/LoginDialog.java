/*
 * Shows a login prompt that ignores the back key and outside touches, so its close icon is the
 * only way to close it. Tapping the content image starts a verification chain of phone-binding and
 * login validators without closing the dialog. Both clicks are wrapped in instrumentation enter
 * and exit calls.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LoginDialog extends Dialog implements View.OnClickListener{

    private View contentV;
    private ImageView tvClose;

    private String track;

    public LoginDialog(Context context,String track) {
        super(context, R.style.login_dialog);
        this.track = track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_login);

        contentV = findViewById(R.id.iv_content);
        tvClose = (ImageView) findViewById(R.id.tv_close);
        contentV.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.iv_content:
                // No callback is given and no dismiss follows, so the dialog stays up while the
                // validators run.
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(getContext()))
                        .addValidator(LoginValidator.create(getContext())).start();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


}
