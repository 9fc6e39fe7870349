/*
 * Two-button message dialog built on a shared template layout. The constructors and setters only
 * store the texts and listeners in fields, and onCreate applies them. Apart from setMessage, they
 * must therefore be called before the dialog is first shown. setMessage also updates the live view
 * once it exists. Cancel falls back to cancelling the dialog when no cancel listener is set.
 * Confirm runs only the given listener, so closing the dialog after confirm is up to that
 * listener. Touches outside the dialog do not close it.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseMessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Before onCreate, messageText is still null, so the text is only stored and applied later. An
     * empty message never clears text that is already shown.
     */
    public void setMessage(String messageTxt) {
        this.messageTxt = messageTxt;
        if (!TextUtils.isEmpty(this.messageTxt) && messageText != null) {
            messageText.setText(messageTxt);
        }
    }

    private TextView messageText;
    private TextView titleText;
    private Button confirmBtn;
    private Button cancelBtn;

    private String cancelTxt;
    private String messageTxt;
    private String confirmTxt;
    private String titleTxt;

    private View.OnClickListener confirmClick;
    private View.OnClickListener cancelClick;

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }

    /**
     * This overloads Dialog.setTitle for String arguments and only stores the text. Calling it
     * after onCreate has no visible effect.
     */
    public void setTitle(String text) {
        this.titleTxt = text;
    }

    public void setCancelMessage(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }

    public void initConfirmButton(String confirmTxt, View.OnClickListener confirmClick) {
        this.confirmTxt = confirmTxt;
        this.confirmClick = confirmClick;
    }

    public BaseMessageDialog(Context context) {
        this(context, R.style.trade_dialog);
    }

    /**
     * Title and cancel listener stay unset here, so cancel falls back to this.onClick.
     */
    public BaseMessageDialog(Context context, String confirmTxt, String cancelTxt, String messageTxt, View.OnClickListener onClickListener) {
        this(context, R.style.trade_dialog);
        this.confirmTxt = confirmTxt;
        this.cancelTxt = cancelTxt;
        this.messageTxt = messageTxt;
        this.confirmClick = onClickListener;
    }

    public BaseMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it is the first
        // step.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_template);
        this.setCanceledOnTouchOutside(false);
        messageText = (TextView) this.findViewById(R.id.tv_message);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        confirmBtn = (Button) this.findViewById(R.id.btn_confirm);
        cancelBtn = (Button) this.findViewById(R.id.btn_cancel);
        // Empty texts keep the layout's own defaults.
        if (!TextUtils.isEmpty(confirmTxt)) {
            confirmBtn.setText(confirmTxt);
        }
        if (!TextUtils.isEmpty(cancelTxt)) {
            cancelBtn.setText(cancelTxt);
        }

        if (!TextUtils.isEmpty(messageTxt)) {
            messageText.setText(messageTxt);
        }

        if (!TextUtils.isEmpty(titleTxt)) {
            titleText.setText(titleTxt);
        }

        // A null confirmClick leaves the confirm button with no action.
        confirmBtn.setOnClickListener(confirmClick);
        if (cancelClick == null) {
            cancelBtn.setOnClickListener(this);
        } else {
            cancelBtn.setOnClickListener(cancelClick);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_cancel:
                // cancel() also fires any cancel listener registered on the Dialog.
                this.cancel();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
