/*
 * Wraps an AlertDialog with a custom style and swaps its content for a layout holding a close
 * icon, title, message, left and right buttons, list and custom content area. The constructor
 * tries to show the dialog at once, then caches those views so callers can chain setters, each
 * returning this. show, dismiss and every button, list and close-icon click go through one guard:
 * the context, cast to Activity, must be non-null, not finishing and have a window, otherwise the
 * call is only logged. mTextColor ties setRightButtonInfo to setRightButtonEnable so re-enabling
 * restores the chosen color.
 */
package com.dx168.efsmobile.quote.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.efsmobile.R;

public class QuoteCommonDialog {
    private static final String TAG = "CommonAlertDialog";

    /**
     * Every guard casts this to Activity, so a non-Activity context makes show and dismiss fail
     * into their catch blocks and only log.
     */
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private ImageView hideIv;
    private TextView titleTv;
    private TextView messageTv;
    private Button leftBtn;
    private Button rightBtn;
    private ListView listView;
    private LinearLayout contentView;
    /**
     * Last color given to a setRightButtonInfo variant; setRightButtonEnable(true) reapplies it,
     * and it stays 0 (fully transparent) until one of those variants runs.
     */
    private int mTextColor;

    /**
     * The dialog is shown before initViews because AlertDialog installs its own content while it
     * is first created; setting the custom layout afterwards keeps that layout in place. If the
     * guard fails, initViews still runs so the setters have views to work on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private QuoteCommonDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, R.style.Common_Alert_Dialog);
        this.dialog = builder.create();
        //已经finish的Activity上不允许再弹窗
        try {
            // Same liveness check as show() and dismiss(): a non-null, non-finishing Activity that
            // still has a window.
            if(context!=null&&!(((Activity)context).isFinishing())&&((Activity)context).getWindow()!=null)
                dialog.show();
            else{
                if(context!=null)
                    Log.d(TAG,"isFinishing="+((Activity)context).isFinishing()+",isDestroyed="+((Activity)context).isDestroyed());
                else
                    Log.d(TAG,"context="+context);
            }

        }catch(Exception e){
            // Any failure while showing is logged and swallowed, so construction always finishes
            // and initViews still runs.
            Log.e(TAG,"show Exception ",e);
        }
        initViews();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * The returned dialog is normally already on screen; a later show() shows it again and also
     * applies the focus and soft-keyboard flags.
     */
    public static QuoteCommonDialog creatDialog(Context context) {
        return new QuoteCommonDialog(context);
    }

    private void initViews() {
        // Replaces the alert's content, so each findViewById below looks up views in this layout.
        dialog.setContentView(R.layout.common_big_alert_dialog);
        hideIv = (ImageView) dialog.findViewById(R.id.dialog_common_hide);
        titleTv = (TextView) dialog.findViewById(R.id.dialog_common_title);
        messageTv = (TextView) dialog.findViewById(R.id.dialog_common_message);
        // Lets a message taller than its view scroll inside the text view instead of being cut
        // off.
        messageTv.setMovementMethod(new ScrollingMovementMethod());
        leftBtn = (Button) dialog.findViewById(R.id.dialog_common_left);
        rightBtn = (Button) dialog.findViewById(R.id.dialog_common_right);
        listView = (ListView) dialog.findViewById(R.id.dialog_common_list);
        contentView = (LinearLayout) dialog.findViewById(R.id.dialog_common_content);
        // The close icon uses the guarded dismiss(), so it does nothing but log once the Activity
        // is finishing.
        hideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isShow(){
        return dialog.isShowing();
    }

    public QuoteCommonDialog self() {
        return this;
    }

    public QuoteCommonDialog show() {
        try{
            // The flag and soft-input changes run only when dialog.show() did not throw; on
            // failure the builder still returns this so chained calls continue.
            if(context!=null&&!(((Activity)context).isFinishing())&&((Activity)context).getWindow()!=null) {
                dialog.show();
                //允许dialog内文本框获取焦点并弹出软键盘
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                //显示软键盘
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }else{
                if(context!=null)
                    Log.d(TAG,"getWindow is null");
                else
                    Log.d(TAG,"context is null");
            }

        }catch(Exception e){
            Log.e(TAG,"show Exception ",e);
        }


        return this;
    }

    /**
     * Dismissal is skipped and only logged when the Activity is already finishing or has no
     * window.
     */
    public QuoteCommonDialog dismiss() {
        try{
            if(context!=null&&!(((Activity)context).isFinishing())&&((Activity)context).getWindow()!=null)
                dialog.dismiss();
            else{
                if(context!=null)
                    Log.d(TAG,"getWindow is null");
                else
                    Log.d(TAG,"context is null");
            }

        }catch (Exception e){
            Log.e(TAG,"dismiss Exception ",e);
        }

        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * -1 means no icon; the other title overloads resolve a string resource or forward the same
     * way.
     */
    public QuoteCommonDialog setTitle(int stringRes) {
        return setTitle(context.getString(stringRes), -1);
    }

    public QuoteCommonDialog setTitle(String titleStr) {
        return setTitle(titleStr, -1);
    }

    public QuoteCommonDialog setTitle(int stringRes, int iconRes) {
        return setTitle(context.getString(stringRes), iconRes);
    }

    /**
     * A null or empty title hides the title view. The drawable gets bounds at its intrinsic size
     * because setCompoundDrawables draws it with whatever bounds it has; it goes left of the text.
     * A later call with -1 keeps any icon set earlier.
     */
    public QuoteCommonDialog setTitle(String titleStr, int iconRes) {
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
            titleTv.setVisibility(View.VISIBLE);
            if (iconRes != -1) {
                Drawable imgDrawable = context.getResources().getDrawable(iconRes);

                imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
                titleTv.setCompoundDrawables(imgDrawable, null, null, null);
            }
        } else {
            titleTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Builds "title1 title2": the white 15sp style covers title1, the link style covers the space
     * and title2. For "Up" and "More" the text is "Up More", spans [0,2) and [2,7).
     */
    public QuoteCommonDialog setSpecialStyleTitle(String title1, String title2) {
        SpannableString ss1 = new SpannableString(title1 + " " + title2);
        ss1.setSpan(new TextAppearanceSpan(context, R.style.Common_TextView_White_15SP), 0, title1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new TextAppearanceSpan(context, R.style.Common_TextView_WithLink), title1.length(), ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleTv.setText(ss1, TextView.BufferType.SPANNABLE);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public QuoteCommonDialog setMessage(int stringRes) {
        return setMessage(context.getString(stringRes), -1);
    }

    public QuoteCommonDialog setMessage(String messageStr) {
        return setMessage(messageStr, -1);
    }

    public QuoteCommonDialog setMessage(int stringRes, int iconRes) {
        return setMessage(context.getString(stringRes), iconRes);
    }

    /**
     * Takes a CharSequence so styled spans survive; the optional icon is placed above the text,
     * and an empty message hides the view.
     */
    public QuoteCommonDialog setMessage(CharSequence messageStr, int iconRes) {
        if (!TextUtils.isEmpty(messageStr)) {
            messageTv.setText(messageStr);
            messageTv.setVisibility(View.VISIBLE);
            if (iconRes != -1) {
                Drawable imgDrawable = context.getResources().getDrawable(iconRes);

                imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
                messageTv.setCompoundDrawables(null, imgDrawable, null, null);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Uses the default button color and closes the dialog after the click.
     */
    public QuoteCommonDialog setLeftButtonInfo(String textStr, final OnButtonClickListener onButtonClickListener) {
        return setLeftButtonInfo(textStr, context.getResources().getColor(R.color.common_dialog_btn_text_selector), onButtonClickListener, true);

    }

    /**
     * Empty text keeps whatever label the button already has. Showing the button also reveals the
     * shared button area, which setListViewInfo hides. The click runs the caller's listener first,
     * then dismisses only if isAutoClose.
     */
    public QuoteCommonDialog setLeftButtonInfo(String textStr, int color, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
        leftBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(textStr)) {
            leftBtn.setText(textStr);
        }
        leftBtn.setTextColor(color);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onClick(v);
                if (isAutoClose)
                    dismiss();
            }
        });
        return this;
    }

    /**
     * Uses the link color and the variant that always dismisses after the click.
     */
    public QuoteCommonDialog setRightButtonInfo(String textStr, final OnButtonClickListener onButtonClickListener) {
        return setRightButtonInfo(textStr, context.getResources().getColor(R.color.common_text_link), onButtonClickListener);

    }

    /**
     * Stores the color for setRightButtonEnable. A button that is currently disabled gets the
     * disabled color now; the stored color is applied once it is re-enabled. The click runs the
     * callback, then always dismisses.
     */
    public QuoteCommonDialog setRightButtonInfo(String textStr, int color, final OnButtonClickListener onButtonClickListener) {
        mTextColor = color;
        rightBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(textStr)) {
            rightBtn.setText(textStr);
        }
        if (rightBtn.isEnabled()) {
            rightBtn.setTextColor(color);
        } else {
            rightBtn.setTextColor(context.getResources().getColor(R.color.common_btn_text_enable));
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Same as the three-argument form, except the dialog closes after the click only when
     * isAutoClose is true.
     */
    public QuoteCommonDialog setRightButtonInfo(String textStr, int color, final OnButtonClickListener onButtonClickListener, final boolean isAutoClose) {
        mTextColor = color;
        rightBtn.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(textStr)) {
            rightBtn.setText(textStr);
        }
        if (rightBtn.isEnabled()) {
            rightBtn.setTextColor(color);
        } else {
            rightBtn.setTextColor(context.getResources().getColor(R.color.common_btn_text_enable));
        }
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onClick(v);
                if (isAutoClose)
                    dismiss();
            }
        });
        return this;
    }
    /**
     * Changes only the enabled state; the left button's text color is left as it is.
     */
    public void setLeftButtonEnable(boolean value){
        leftBtn.setEnabled(value);
    }

    /**
     * A non-empty textStr replaces the label first. Enabling reapplies mTextColor from the last
     * setRightButtonInfo call, and disabling switches to the disabled color.
     */
    public void setRightButtonEnable(String textStr, boolean value) {
        if (!TextUtils.isEmpty(textStr)) {
            rightBtn.setText(textStr);
        }
        rightBtn.setEnabled(value);

        if (value) {
            rightBtn.setTextColor(mTextColor);
        } else {
            rightBtn.setTextColor(context.getResources().getColor(R.color.common_btn_text_enable));
        }
    }

    /**
     * A list dialog hides the button area. Each item click forwards to the callback if one is
     * given, then dismisses the dialog.
     */
    public QuoteCommonDialog setListViewInfo(BaseAdapter dataAdapter, final OnDialogItemClickListener onDialogItemClickListener) {
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.GONE);
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        return this;
    }

    public void showCloseButton(boolean isShow) {
        hideIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * contentView is passed as the parent only for layout parameters, then the view is added by
     * hand; repeated calls append more children.
     */
    public QuoteCommonDialog setContentView(int resId) {
        View contentLayout = LayoutInflater.from(context).inflate(resId, contentView, false);
        contentView.addView(contentLayout);
        return this;
    }

    /**
     * The parameter shadows the field, hence this.contentView; a null view is ignored.
     */
    public QuoteCommonDialog setContentView(View contentView) {
        if (contentView != null) {
            this.contentView.addView(contentView);
        }
        return this;
    }

    /**
     * Returns only the first added child, or null when nothing has been added.
     */
    public View getContentView() {
        return contentView.getChildAt(0);
    }


    public void setCanceledOnTouchOutside(boolean yesNo) {
        dialog.setCanceledOnTouchOutside(yesNo);
    }

    public void setCancelable(boolean yesNo) {
        dialog.setCancelable(yesNo);
    }

    /**
     * Looks up a view inside the dialog's content, for example in a layout added through
     * setContentView.
     */
    public View findViewById(int resId) {
        return dialog.findViewById(resId);
    }

    /**
     * Callback for the left and right buttons; it runs before any auto-dismiss.
     */
    public interface OnButtonClickListener {
        void onClick(View v);
    }

    /**
     * Callback for list item clicks; it runs before the dialog dismisses.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
