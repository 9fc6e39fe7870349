/*
 * Wires a BindPhoneFragment to its inflated layout. The constructor looks up each required child
 * of source, stores it in the fragment's fields, and attaches text watchers and click listeners
 * that call back into the fragment. Views that carry a listener are also kept in this object's own
 * fields, paired with their watcher where there is one, so unbind can detach exactly what was
 * attached. Construction runs on the UI thread once the layout exists. unbind may run only once:
 * it nulls the fragment's fields, then removes every listener it added.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is what makes a second unbind call
   * fail.
   */
  private BindPhoneFragment target;

  /**
   * Each stored view below received a listener and is kept only so unbind can remove it; views
   * bound to a field alone are not stored here.
   */
  private View view2131558967;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added; a fresh watcher would not be removed.
   */
  private TextWatcher view2131558967TextWatcher;

  private View view2131558968;

  private TextWatcher view2131558968TextWatcher;

  private View view2131558973;

  private TextWatcher view2131558973TextWatcher;

  private View view2131558974;

  private View view2131558978;

  private View view2131558722;

  private View view2131558970;

  private View view2131558971;

  private View view2131558975;

  @UiThread
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mLlOldPhone = Utils.findRequiredViewAsType(source, R.id.ll_old_phone, "field 'mLlOldPhone'", LinearLayout.class);
    // Find and cast are split because this view needs both a fragment field and a listener, and
    // the uncast View is what gets stored for unbind.
    view = Utils.findRequiredView(source, R.id.et_old_num, "field 'mEtOldNum' and method 'onOldNumTextChange'");
    target.mEtOldNum = Utils.castView(view, R.id.et_old_num, "field 'mEtOldNum'", EditText.class);
    view2131558967 = view;
    view2131558967TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOldNumTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131558967TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_num, "field 'mEtNewNum' and method 'onNewNumTextChange'");
    target.mEtNewNum = Utils.castView(view, R.id.et_new_num, "field 'mEtNewNum'", EditText.class);
    view2131558968 = view;
    view2131558968TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewNumTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131558968TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'mEtVerifyCode' and method 'onVerificationTextChange'");
    target.mEtVerifyCode = Utils.castView(view, R.id.et_verification_code, "field 'mEtVerifyCode'", EditText.class);
    view2131558973 = view;
    view2131558973TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVerificationTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131558973TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'mTvGetVerify' and method 'onGetVerificationCodeClick'");
    target.mTvGetVerify = Utils.castView(view, R.id.tv_get_verification_code, "field 'mTvGetVerify'", TextView.class);
    view2131558974 = view;
    // The fragment handler runs between the instrumentation enter and exit calls, so each tap is
    // reported around the fragment's own work.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onGetVerificationCodeClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    view2131558978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirmClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // mIvClearOldPhone gets a field only; with no listener there is no stored view and nothing for
    // unbind to detach.
    target.mIvClearOldPhone = Utils.findRequiredViewAsType(source, R.id.iv_clear_old_phone, "field 'mIvClearOldPhone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'onClearPhoneClick'");
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
    view2131558722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClearPhoneClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Clicks here call onClearVVerifyClick on the fragment; the name must match the fragment's
    // method exactly or this class no longer compiles.
    view = Utils.findRequiredView(source, R.id.iv_clear_verify, "field 'mIvClearVerify' and method 'onClearVVerifyClick'");
    target.mIvClearVerify = Utils.castView(view, R.id.iv_clear_verify, "field 'mIvClearVerify'", ImageView.class);
    view2131558970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClearVVerifyClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // mPbLoading and mEtImgCaptcha are plain field bindings; the captcha image below is the view
    // that takes clicks.
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mEtImgCaptcha = Utils.findRequiredViewAsType(source, R.id.et_img_captcha, "field 'mEtImgCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'mIvCaptcha' and method 'onIvCaptchaClick'");
    target.mIvCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'mIvCaptcha'", ImageView.class);
    view2131558971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onIvCaptchaClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneFragment target = this.target;
    // Guard against a double unbind: after the first call the stored views are already null, and
    // the calls on them below would otherwise throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlOldPhone = null;
    target.mEtOldNum = null;
    target.mEtNewNum = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerify = null;
    target.mBtnConfirm = null;
    target.mIvClearOldPhone = null;
    target.mIvClearPhone = null;
    target.mIvClearVerify = null;
    target.mPbLoading = null;
    target.mEtImgCaptcha = null;
    target.mIvCaptcha = null;

    ((TextView) view2131558967).removeTextChangedListener(view2131558967TextWatcher);
    view2131558967TextWatcher = null;
    view2131558967 = null;
    ((TextView) view2131558968).removeTextChangedListener(view2131558968TextWatcher);
    view2131558968TextWatcher = null;
    view2131558968 = null;
    ((TextView) view2131558973).removeTextChangedListener(view2131558973TextWatcher);
    view2131558973TextWatcher = null;
    view2131558973 = null;
    // Clearing the click listener releases the anonymous listener, which captured target.
    view2131558974.setOnClickListener(null);
    view2131558974 = null;
    view2131558978.setOnClickListener(null);
    view2131558978 = null;
    view2131558722.setOnClickListener(null);
    view2131558722 = null;
    view2131558970.setOnClickListener(null);
    view2131558970 = null;
    view2131558971.setOnClickListener(null);
    view2131558971 = null;
  }
}
