/*
 * Modal dialog for a live task, shown over a content panel whose background is drawn at reduced
 * opacity. onCreate finds and wires the views. The button and the close icon both send clicks to
 * onClick, which acts only on the close icon, dismissing the dialog.
 */
package com.obnoria.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obnoria.hzfinance.R;

@NBSInstrumented
public class TaskLiveDialog extends Dialog implements View.OnClickListener {
    private View content;
    private Context context;
    private TextView tvButton;
    private ImageView ivClose;
    private String track;

    public TaskLiveDialog(Context context, String track) {
        super(context, R.style.wechat_dialog);
        this.context = context;
        this.track = track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog; the close icon's branch in
        // onClick dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_task_live);
        tvButton = (TextView) findViewById(R.id.button);
        ivClose = (ImageView) findViewById(R.id.tv_close);
        content = findViewById(R.id.content);
        // Alpha runs from 0 to 255, so 51 draws the panel background at 20 percent opacity.
        content.getBackground().setAlpha(51);
        tvButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only tv_close has a case, so a click on the button passes through here with no effect.
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
