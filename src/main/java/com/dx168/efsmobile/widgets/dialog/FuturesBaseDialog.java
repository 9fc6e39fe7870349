/*
 * Builds and shows a message dialog with one or two buttons, as a support DialogFragment whose
 * look and behaviour come from a DialogParams object. A caller fills a Builder, and its create
 * call instantiates the concrete subclass by reflection and hands it the parameters through
 * initialize. onCreate then settles on those parameters, onCreateDialog applies them to the shared
 * layout in init, and onStart dims the window behind. The parameters are not kept in the
 * fragment's saved state. So onDestroyView parks them in the static paramCache while the dialog is
 * still showing, and the next instance whose parameters are null takes them in onCreate.
 */
package com.dx168.efsmobile.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.efsmobile.R;

public abstract class FuturesBaseDialog extends DialogFragment {

    /**
     * Click callback for the dialog's buttons; it receives the dialog so the handler can dismiss
     * it, since the click wiring in init does not dismiss on its own.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog, View v);
    }

    private static final String TAG = FuturesBaseDialog.class.getSimpleName();

    protected Context mContext;
    protected Dialog dialog;

    protected TextView contentTv;
    protected TextView titleTv;
    protected ImageView alertImg;
    protected LinearLayout llContent;
    protected Button leftBtn;
    protected Button rightBtn;
    protected Button singleBtn;
    protected View divider;
    protected View titleDivider;

    /**
     * Parameters for this instance: set by initialize before the fragment is added, or recovered
     * in onCreate, then read by init, onCancel and onDismiss, which all assume it is non-null.
     */
    protected DialogParams p;

    /**
     * Static, so it is shared by every instance and all subclasses: it holds the parameters of a
     * dialog whose view was destroyed while showing; only one set is held at a time, and the
     * instance that takes it clears it.
     */
    protected static DialogParams paramCache;

    /**
     * Called by Builder.create right after instantiation and before show, so p is already set when
     * onCreate runs and the cache is left alone.
     */
    protected void initialize(DialogParams p) {
        this.p = p;
    }

    /**
     * Hook for subclasses, called from init only when a custom content view was supplied, after
     * that view has been placed in the content container.
     */
    protected abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window while this dialog is
        // created.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A null p means the fragment was not built through the Builder, for example one the
        // fragment manager re-creates with the no-argument constructor; cached parameters are used
        // once and cleared, otherwise defaults apply.
        if (p == null) {
            if (paramCache != null) {
                p = paramCache;
                paramCache = null;
            } else {
                p = new DialogParams();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Half-strength dimming of the activity behind the dialog, re-applied on every start.
        lp.dimAmount = 0.5f;
        win.setAttributes(lp);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is stored in the field before init runs, because init reaches it through
        // getDialog, which returns this field.
        dialog = new Dialog(getContext());
        init(dialog);
        return dialog;
    }

    /**
     * 初始化 Dialog 状态
     */
    private void init(Dialog dialog) {
        dialog.setContentView(R.layout.dialog_futures_base);
        // Cancelability is set on both the fragment and the dialog; the support DialogFragment
        // later copies its own flag onto the dialog, so setting only the dialog's flag would be
        // overwritten.
        setCancelable(p.mCancelable);
        dialog.setCancelable(p.mCancelable);
        // When not cancelable, the key listener returns true for the back key, consuming it so the
        // dialog stays open; other keys return false and pass through.
        if (!p.mCancelable) {
            //按键屏蔽
            getDialog().setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // Outside touches cancel only if both flags are true; for example, mCancelable false with
        // mCanceledOnTouchOutside true gives false.
        dialog.setCanceledOnTouchOutside(p.mCancelable && p.mCanceledOnTouchOutside);
        // The transparent window background lets the layout draw its own background instead of the
        // window's default one.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleTv = (TextView) dialog.findViewById(R.id.tv_title);
        alertImg = (ImageView) dialog.findViewById(R.id.img_alert);
        llContent = (LinearLayout) dialog.findViewById(R.id.ll_content);
        contentTv = (TextView) dialog.findViewById(R.id.tv_content);
        leftBtn = (Button) dialog.findViewById(R.id.btn_left);
        rightBtn = (Button) dialog.findViewById(R.id.btn_right);
        singleBtn = (Button) dialog.findViewById(R.id.btn_single);
        alertImg = (ImageView) dialog.findViewById(R.id.img_alert);
        divider = dialog.findViewById(R.id.v_divider);
        titleDivider = dialog.findViewById(R.id.v_title_divider);

        // 初始化控件内容
        if (p.mShowTitle) {
            titleTv.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            // A null or empty title falls back to a fixed default label.
            titleTv.setText(!TextUtils.isEmpty(p.mTitle) ? p.mTitle : "提示");
        } else {
            titleTv.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }
        // Each button gets its own text, or a fixed default label when that text is null or empty,
        // so all three buttons carry text even while hidden.
        leftBtn.setText(!TextUtils.isEmpty(p.mLeftBtnStr) ? p.mLeftBtnStr : "取消");
        rightBtn.setText(!TextUtils.isEmpty(p.mRightBtnStr) ? p.mRightBtnStr : "确定");
        singleBtn.setText(!TextUtils.isEmpty(p.mSingleBtnStr) ? p.mSingleBtnStr : "我知道了");
        // Turning the title background off only makes the title text's background transparent;
        // whether the title shows is decided separately.
        if (!p.mIsShowTitleBg) {
            titleTv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // The title text shows only when both mShowTitle and mIsShowTitle are true; this check
        // hides the text but leaves titleDivider as set above.
        if (!p.mIsShowTitle) {
            titleTv.setVisibility(View.GONE);
        }

        // A custom content view replaces everything in llContent, including the default icon and
        // text views, so mAlertIcon, mContent and mContentGravity have no effect on screen in that
        // case.
        if (p.mContentView != null) {
            llContent.removeAllViews();
            llContent.addView(p.mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initView(p.mContentView);
        } else {
            if (p.mAlertIcon != null) {
                alertImg.setVisibility(View.VISIBLE);
                alertImg.setImageDrawable(p.mAlertIcon);
            } else {
                alertImg.setVisibility(View.GONE);
            }
            contentTv.setGravity(p.mContentGravity);
            contentTv.setText(p.mContent);
        }

        // 初始化按钮的点击事件
        if (p.mLeftBtnListener != null) {
            // Handlers are attached only for supplied listeners and read p at click time; none of
            // them dismisses the dialog, which is left to the listener.
            leftBtn.setOnClickListener(v -> p.mLeftBtnListener.onClick(dialog, v));
        }
        if (p.mRightBtnListener != null) {
            rightBtn.setOnClickListener(v -> p.mRightBtnListener.onClick(dialog, v));
        }
        if (p.mSingleBtnListener != null) {
            singleBtn.setOnClickListener(v -> p.mSingleBtnListener.onClick(dialog, v));
        }
        // A non-empty single-button text switches to the one-button form by hiding the left and
        // right buttons and the divider; a single-button listener without text leaves the
        // visibility of the buttons unchanged.
        if (!TextUtils.isEmpty(p.mSingleBtnStr)) {
            singleBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        dialog.setOnCancelListener(p.mOnCancelListener);
        dialog.setOnDismissListener(p.mOnDismissListener);

        // mAnimRes is an Integer so that null means no choice, and the window keeps its default
        // animations; a set value is written as the window's animation style resource.
        if (p.mAnimRes != null) {
            dialog.getWindow().getAttributes().windowAnimations = p.mAnimRes;
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // After the fragment's own cancel handling, the caller's cancel listener from the
        // parameters is invoked with the same dialog.
        if (p.mOnCancelListener != null) {
            p.mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (p.mOnDismissListener != null) {
            p.mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Replaces the text of the default content view; contentTv is looked up in init, so the dialog
     * must already be created.
     */
    public void setContent(CharSequence content) {
        contentTv.setText(content);
    }

    /**
     * 显示对话框
     *
     * @param fragmentManager
     * @param tag
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the fragment only once, so a second call on an added instance does nothing;
        // committing with state loss allowed avoids the exception a normal commit throws after the
        // activity has saved its state, but the addition may then be lost on restore.
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public void dismiss() {
        // Tolerates being called after the state is saved, for the same reason as show.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing when its view is destroyed leaves its parameters in the static
        // cache for the instance that replaces it.
        if (dialog != null && dialog.isShowing()) {
            paramCache = p;
        }
        super.onDestroyView();
        // Detaches any custom content view from this container, so the same View held in p can be
        // added to a later dialog's container; a View that still has a parent cannot be added
        // again.
        llContent.removeAllViews();
    }

    /**
     * Collects the settings into one DialogParams object, and most setters return the builder for
     * chaining; every create call hands that same object to the new dialog, so later builder
     * changes reach dialogs already created.
     */
    public static class Builder {
        private DialogParams p;
        private Context mContext;

        /**
         * The context is used only to resolve string, drawable and layout resources in the
         * setters.
         */
        public Builder(Context context) {
            p = new DialogParams();
            mContext = context;
        }

        /**
         * 隐藏标题栏
         */
        public Builder hideTitle() {
            p.mShowTitle = false;
            return this;
        }

        /**
         * 直接设置标题
         *
         * @param str 字符串
         */
        public Builder setTitle(CharSequence str) {
            p.mTitle = str;
            return this;
        }

        /**
         * 使用 StringId 设置标题
         *
         * @param titleId StringId
         */
        public Builder setTitle(@StringRes int titleId) {
            p.mTitle = mContext.getText(titleId);
            return this;
        }

        /**
         * 设置标题的背景是否显示
         *
         * @param boo true - 显示
         */
        public Builder isShowTitleBg(boolean boo) {
            p.mIsShowTitleBg = boo;
            return this;
        }

        /**
         * Set the resource id of the {@link Drawable} to be used as the alert icon.
         *
         * @param resId Image resource id.
         */
        public void setAlertIcon(@DrawableRes int resId) {
            // Resolves the drawable at once with the builder's context; this setter returns
            // nothing, so it ends a call chain.
            p.mAlertIcon = mContext.getResources().getDrawable(resId);
        }

        /**
         * Set the {@link Drawable} to be used as the alert icon.
         *
         * @param icon Image drawable.
         */
        public void setAlertIcon(Drawable icon) {
            p.mAlertIcon = icon;
        }

        /**
         * 设置直接自定义的 View，此时会隐藏自动创建内容控件
         *
         * @param v View
         */
        public Builder setContentView(View v) {
            p.mContentView = v;
            return this;
        }

        /**
         * 设置直接自定义的 View，此时会隐藏自动创建内容控件,内部使用 {@link View#inflate(Context, int, ViewGroup)}（）实现
         *
         * @param layoutRes LayoutId
         */
        public Builder setContentView(int layoutRes) {
            // Inflates without a parent, so the root's layout parameters from the resource are not
            // applied; init adds the view with match-parent width and height instead.
            p.mContentView = View.inflate(mContext, layoutRes, null);
            return this;
        }

        /**
         * 设置内容
         *
         * @param str 字符串
         */
        public Builder setContent(CharSequence str) {
            p.mContent = str;
            return this;
        }

        /**
         * 使用 StringId 设置提示信息内容
         *
         * @param titleId StringId
         */
        public Builder setContent(@StringRes int titleId) {
            p.mContent = mContext.getText(titleId);
            return this;
        }

        /**
         * 默认 {@link Gravity#CENTER}
         * setContentGravity
         *
         * @param gravity Gravity
         * @return Builder
         */
        public Builder setContentGravity(int gravity) {
            p.mContentGravity = gravity;
            return this;
        }

        /**
         * 设置是否可以点击取消
         *
         * @param boo true - 可以取消
         */
        public Builder setCancelable(boolean boo) {
            // Setting false also turns off cancelling by outside touch and makes the back key
            // ignored, whatever setCanceledOnTouchOutside was given.
            p.mCancelable = boo;
            return this;
        }

        /**
         * 设置是否点击外部可以取消,前提是要设置可以被取消
         *
         * @param boo true - 可以
         */
        public Builder setCanceledOnTouchOutside(boolean boo) {
            p.mCanceledOnTouchOutside = boo;
            return this;
        }


        /**
         * 设置左边按钮的 StringId 以及 点击监听，默认显示 文字为“取消”
         *
         * @param textId   StringId
         * @param listener 监听
         */
        public Builder setLeftButton(@StringRes int textId, OnClickListener listener) {
            // The text is resolved at once; a null listener means init attaches no click handler
            // to that button.
            p.mLeftBtnStr = mContext.getText(textId);
            p.mLeftBtnListener = listener;
            return this;
        }

        /**
         * 设置左边按钮的内容以及 点击监听，默认显示 文字为“取消”
         *
         * @param text     字符串
         * @param listener 监听
         */
        public Builder setLeftButton(CharSequence text, OnClickListener listener) {
            p.mLeftBtnStr = text;
            p.mLeftBtnListener = listener;
            return this;
        }

        /**
         * 设置右边按钮的 StringId 以及 点击监听，默认显示 文字为“确定”
         *
         * @param textId   StringId
         * @param listener 监听
         */
        public Builder setRightButton(@StringRes int textId, OnClickListener listener) {
            p.mRightBtnStr = mContext.getText(textId);
            p.mRightBtnListener = listener;
            return this;
        }

        /**
         * 设置右边按钮的内容以及 点击监听，默认显示 文字为“确定”
         *
         * @param text     字符串
         * @param listener 监听
         */
        public Builder setRightButton(CharSequence text, OnClickListener listener) {
            p.mRightBtnStr = text;
            p.mRightBtnListener = listener;
            return this;
        }

        /**
         * 设置单个按钮的 StringId 以及 点击监听，默认显示 文字为“我知道了”
         *
         * @param textId   StringId
         * @param listener 监听
         */
        public Builder setSingleButton(@StringRes int textId, OnClickListener listener) {
            p.mSingleBtnStr = mContext.getText(textId);
            p.mSingleBtnListener = listener;
            return this;
        }

        /**
         * 设置单个按钮的内容以及 点击监听，默认显示 文字为“我知道了”
         *
         * @param text     字符串
         * @param listener 监听
         */
        public Builder setSingleButton(CharSequence text, OnClickListener listener) {
            // Any non-empty text here makes the dialog show only the single button.
            p.mSingleBtnStr = text;
            p.mSingleBtnListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            p.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            p.mOnDismissListener = listener;
            return this;
        }

        /**
         * 设置 Dialog 出入动画
         *
         * @param animRes Dialog 出入动画
         * @return Builder
         */
        public Builder setAnimations(int animRes) {
            p.mAnimRes = animRes;
            return this;
        }

        /**
         * 通过传递的参数，创建一个默认的 DialogFragment
         *
         * @return MessageDialog extends DialogFragment
         */
        public MessageDialog create() {
            // Builds the dialog as MessageDialog through the reflective create below.
            return create(MessageDialog.class);
        }

        /**
         * 通过传递的参数，创建 tClass 对话框,tClass extends FuturesBaseDialog
         *
         * @param tClass tClass extends FuturesBaseDialog
         * @return tClass 的实例
         */
        public <T extends FuturesBaseDialog> T create(Class<T> tClass) {
            // tClass needs a public no-argument constructor for newInstance; the parameters arrive
            // through initialize rather than fragment arguments, which is why a re-created
            // fragment must recover them from paramCache.
            T obj = null;
            try {
                obj = tClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            obj.initialize(p);
            return obj;
        }
    }

    /**
     * Holds everything init applies; the defaults give centred content text, a shown title with
     * its background, cancelling by back key and outside touch, and no animation override.
     */
    private static class DialogParams {
        private Drawable mAlertIcon;
        private CharSequence mTitle;
        private CharSequence mLeftBtnStr;
        private CharSequence mRightBtnStr;
        private CharSequence mSingleBtnStr;
        private View mContentView;
        private CharSequence mContent;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private OnClickListener mLeftBtnListener;
        private OnClickListener mRightBtnListener;
        private OnClickListener mSingleBtnListener;
        private int mContentGravity = Gravity.CENTER;
        private boolean mIsShowTitleBg = true;
        private boolean mIsShowTitle = true;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mShowTitle = true;
        private Integer mAnimRes;
    }

}
