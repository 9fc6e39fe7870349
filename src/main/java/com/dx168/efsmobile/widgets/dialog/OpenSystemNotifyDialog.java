/*
 * Shows a notice dialog with a title, text, a close icon and an open button, as a framework
 * DialogFragment driven by a DialogParams object. The Builder fills the parameters, and create
 * passes them to a new instance through newInstance. onCreateView inflates the layout, binds the
 * texts and click handlers, and applies the cancel rules to the dialog. Parameters survive
 * re-creation only through the static paramCache, filled in onDestroyView while the dialog shows
 * and taken by the next instance that has none.
 */
package com.dx168.efsmobile.widgets.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.efsmobile.R;

/**
 * @Description: 提示框
 */

public class OpenSystemNotifyDialog extends DialogFragment {
    /**
     * Holds one set of parameters for all instances; the next instance starting without its own
     * takes it once and clears it.
     */
    private static DialogParams paramCache;
    private View contentView;
    /**
     * Callback for the close icon and the open button; it receives this dialog so the handler can
     * dismiss it.
     */
    public interface OnClickListener {
        void onClick(OpenSystemNotifyDialog dialog, View v);
    }
    private DialogParams dialogParams;
    private ImageView closeIv;
    private Button openBtn;
    private TextView titleTv;
    private TextView contentTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Null parameters mean the instance was not built by newInstance, as with system
        // re-creation; cached ones are used once, otherwise defaults apply.
        if (dialogParams == null) {
            if (paramCache != null) {
                dialogParams = paramCache;
                paramCache = null;
            } else {
                dialogParams = new DialogParams();
            }
        }

        contentView = inflater.inflate(R.layout.dialog_open_system_notify, container);
        closeIv = (ImageView) contentView.findViewById(R.id.iv_close);
        // The close icon always dismisses after its optional listener runs, while the open button
        // below only calls its listener.
        closeIv.setOnClickListener(v -> {
            if (dialogParams.mCloseClickListener != null) {
                dialogParams.mCloseClickListener.onClick(this, v);
            }
            dismiss();
        });
        openBtn = (Button) contentView.findViewById(R.id.btn_open);
        openBtn.setOnClickListener(v -> {
            if (dialogParams.mOpenBtnClickListener != null) {
                dialogParams.mOpenBtnClickListener.onClick(this, v);
            }
        });
        titleTv = (TextView) contentView.findViewById(R.id.tv_notify_title);
        titleTv.setText(dialogParams.mTitle);
        contentTv = (TextView) contentView.findViewById(R.id.tv_content);
        contentTv.setText(dialogParams.mContent);
        // getDialog already works here because the framework DialogFragment creates its dialog
        // before asking for the view; cancelability goes through the fragment, and outside touches
        // use their own flag directly.
        setCancelable(dialogParams.mCancelable);
        getDialog().setCanceledOnTouchOutside(dialogParams.mCanceledOnTouchOutside);
        if (!dialogParams.mCancelable) {
            // When not cancelable, the back key is consumed so it cannot close the dialog.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismissal to the caller's listener, whether it came from the close icon,
        // the back key or an outside touch.
        if (dialogParams.mOnDismissListener != null) {
            dialogParams.mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getDialog().isShowing()) {
            // Parameters of a dialog still showing are parked for the instance that replaces it.
            paramCache = dialogParams;
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the fragment only once, and commits with state loss allowed so that a call after
        // the state is saved does not throw.
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    protected void initialize(DialogParams dialogParams) {
        this.dialogParams = dialogParams;
    }

    /**
     * Since DialogParams is private, outside callers reach this through Builder.create.
     */
    public static OpenSystemNotifyDialog newInstance(DialogParams params) {
        OpenSystemNotifyDialog dialog = new OpenSystemNotifyDialog();
        dialog.initialize(params);
        return dialog;
    }

    /**
     * Each create passes this builder's same DialogParams, so changing the builder afterwards also
     * changes dialogs already created.
     */
    public static class Builder {
        private OpenSystemNotifyDialog.DialogParams params;

        public Builder() {
            params = new OpenSystemNotifyDialog.DialogParams();
        }

        public OpenSystemNotifyDialog.Builder setTitle(String title) {
            params.mTitle = title;
            return this;
        }

        public OpenSystemNotifyDialog.Builder setContent(String content) {
            params.mContent = content;
            return this;
        }

        public OpenSystemNotifyDialog.Builder setOpenClickListener(OpenSystemNotifyDialog.OnClickListener listener) {
            params.mOpenBtnClickListener = listener;
            return this;
        }

        public OpenSystemNotifyDialog.Builder setCloseClickListener(OpenSystemNotifyDialog.OnClickListener listener) {
            params.mCloseClickListener = listener;
            return this;
        }

        public OpenSystemNotifyDialog.Builder setCancelable(boolean cancelable) {
            params.mCancelable = cancelable;
            return this;
        }

        public OpenSystemNotifyDialog.Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public OpenSystemNotifyDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.mOnDismissListener = listener;
            return this;
        }

        public OpenSystemNotifyDialog create() {
            return OpenSystemNotifyDialog.newInstance(params);
        }

    }

    private static class DialogParams {
        private String mTitle;
        private String mContent;
        private OpenSystemNotifyDialog.OnClickListener mOpenBtnClickListener;
        private OpenSystemNotifyDialog.OnClickListener mCloseClickListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * Title and content default to null, which leaves the text views empty; cancelling is
         * allowed by default.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
    }
}
