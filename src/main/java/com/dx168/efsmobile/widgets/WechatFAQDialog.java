/*
 * Dialog with a transparent window background that copies the contact ID from a string resource to
 * the clipboard as soon as it is created. Its two buttons, bound through ButterKnife, either call
 * NavigateUtil.jumpToWechat and close, or just close.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.chat.NavigateUtil;

public class WechatFAQDialog extends Dialog {

    public WechatFAQDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_wechat_faq);
        // Must follow setContentView so that the bound ids exist in the window when the listeners
        // are attached.
        ButterKnife.bind(this);
        //复制微信号
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", getContext().getResources().getString(R.string.contact_wx_id));
        cm.setPrimaryClip(mClipData);
    }

    @OnClick(R.id.tv_to_wechat)
    void toWechat() {
        // The dialog is dismissed right after this call returns.
        NavigateUtil.jumpToWechat(getContext());
        dismiss();
    }

    @OnClick(R.id.iv_close)
    void close() {
        dismiss();
    }
}
