/*
 * Inflates one shared dialog layout and wires its two buttons; subclasses only supply getContent,
 * which setData calls to fill the message text. Callers set the title, button texts and an
 * optional confirm listener before showing. A confirm with no listener just closes the dialog;
 * with one, the listener alone decides.
 */
package com.dx168.efsmobile.notification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.nortevio.notification.NotificationMessage;

/**
 * The in-app dialog of a push that arrives while the app is in front: title, the message, a
 * cancel button that closes it and a confirm button handed to OnDialogClickListener.
 * NotificationDialogStyle picks the subclass, which decides how the message reads.
 */
public abstract class NotificationDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    /**
     * Optional; while it is set, confirm no longer dismisses on its own, so the listener has to
     * close the dialog itself.
     */
    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onConfirmClick(DialogInterface dialog);
    }

    public NotificationDialog(Context context) {
        super(context, R.style.login_dialog);
        setContentView(R.layout.dialog_notification);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        // Cancel always dismisses, with or without a listener.
        tvCancel.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                // The dialog itself is passed so the listener can dismiss it or keep it open.
                onDialogClickListener.onConfirmClick(this);
            } else {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setData(NotificationMessage message) {
        // A null message blanks the text without reaching getContent, so subclasses always receive
        // a non-null message.
        tvContent.setText(message == null ? "" : getContent(message));
    }

    /**
     * The text the dialog shows for the message.
     */
    protected abstract CharSequence getContent(NotificationMessage message);

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }
}
