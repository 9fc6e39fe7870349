/*
 * Modal dialog for a registration task, made of a tip image and a close icon. The constructor
 * stores its arguments, and onCreate builds and wires the views. onClick dismisses the dialog for
 * either view, so tapping the image closes it just as the close icon does.
 */
package com.obnoria.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obnoria.hzfinance.R;

@NBSInstrumented
public class TaskRegisterDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView ivTip;
    private ImageView ivClose;
    private String track;

    public TaskRegisterDialog(Context context, String track) {
        super(context, R.style.wechat_dialog);
        this.context = context;
        this.track = track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog; only the two views handled in
        // onClick dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_task_register);
        // The image id comes from another module's R class, and onClick matches on that same id.
        ivTip = (ImageView) findViewById(com.cmad.swipe.R.id.image);
        ivClose = (ImageView) findViewById(R.id.tv_close);
        ivTip.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both cases dismiss, so any click from either wired view closes the dialog.
        switch (v.getId()) {
            case com.cmad.swipe.R.id.image:
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
