/*
 * Shows a privacy consent dialog with a settable title, button labels and top text, followed by a
 * fixed notice in which the privacy and disclaimer page names become links. onCreate only finds
 * the views and wires both buttons. The texts are applied in show, so setter calls take effect on
 * the next show. Cancel dismisses through the public onCancelClick, while confirm hands the dialog
 * to the registered listener without dismissing it.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.HyperlinkHelper;
import com.dx168.efsmobile.webview.UrlUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

@NBSInstrumented
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView contentTopView;
    protected TextView contentBelowView;
    protected TextView confirmView;
    protected TextView cancelView;

    /**
     * Default labels used until the setters replace them; contentTop starts empty.
     */
    protected String title = "提示";
    protected String confirm = "同意";
    protected String cancel = "取消";
    protected String contentTop = "";

    /**
     * Must be set before confirm is tapped, because onClick calls it with no null check.
     */
    OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public PrivacyDialog(Context context) {
        this(context, R.style.trade_dialog);
    }

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privac);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentTopView = (TextView) findViewById(R.id.content_top);
        contentBelowView = (TextView) findViewById(R.id.content_below);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_cancel) {
            onCancelClick();
        } else if (view.getId() == R.id.tv_confirm) {
            onDialogClickListener.onConfirmClick(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void show() {
        // super.show comes first because the first show runs onCreate, which creates the views
        // that the following setText calls need.
        super.show();
        titleView.setText(title);
        confirmView.setText(confirm);
        cancelView.setText(cancel);
        contentTopView.setText(contentTop);

        // Both link names come from string resources and are placed into the sentence. Each
        // addItem then pairs one name with its page-domain URL, with the server id appended by
        // UrlUtil.
        String privacyStr = getContext().getResources().getString(R.string.page_privacy);
        String disclaimerStr = getContext().getResources().getString(R.string.page_disclaimer);
        String hintText = String.format("请您仔细阅读并充分理解%s%s",privacyStr,disclaimerStr);

        HyperlinkHelper.from(hintText)
                .setColor(getContext().getResources().getColor(R.color.privacy_hyper))
                .showUnderline(false)
                .addItem(privacyStr, UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY)))
                .addItem(disclaimerStr, UrlUtil.appendServerId(PageDomain.get(PageDomainType.DISCLAIMER)))
                .into(contentBelowView);

    }

    /**
     * This String overload only stores the value and does not touch the view; the new title
     * appears on the next show.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String confirmText) {
        this.confirm = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancel = cancelText;
    }

    public String getContentTop() {
        return contentTop;
    }

    /**
     * Shown in the top text view the next time show runs.
     */
    public void setContentTop(String contentTop) {
        this.contentTop = contentTop;
    }

    /**
     * Receives this dialog on confirm; the dialog stays open unless the listener dismisses it.
     */
    public interface OnDialogClickListener{
        void onConfirmClick(DialogInterface dialog);
    }

}
