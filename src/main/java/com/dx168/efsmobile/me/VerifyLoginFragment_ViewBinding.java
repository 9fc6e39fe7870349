/*
 * Wires the views of a VerifyLoginFragment layout to the fragment's fields and handlers. The
 * constructor looks up each required view in the source view, casts it, stores it on the target
 * and attaches a text watcher or a debounced click listener that forwards to a fragment method.
 * Views that carry listeners are also kept in this object's own fields so unbind() can detach
 * exactly those listeners later. unbind() must run once, after the constructor: it nulls the
 * fragment's view fields and clears every listener, and a second call throws
 * IllegalStateException.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import me.grantland.widget.AutofitTextView;

public class VerifyLoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and callbacks; unbind() sets it to null, which is how a
   * repeated unbind is detected.
   */
  private VerifyLoginFragment target;

  /**
   * These views and the watcher are kept only so unbind() can remove the listeners attached to
   * them; they are not fields of the fragment.
   */
  private View etVerifyView;
  private TextWatcher etVerifyTextWatcher;
  private View tvPwdLoginView;
  private View btnConfirmView;
  private View ivClearPhoneView;
  private View ivClearVerifyView;
  private View tvGetVerifyView;
  private View tvChangeQuoteView;

  @UiThread
  public VerifyLoginFragment_ViewBinding(final VerifyLoginFragment target, View source) {
    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    // findRequiredView throws, with this description in the message, if R.id.et_verify is missing
    // from the source view, so a layout lacking any of these IDs fails when the binding is built.
    View view = Utils.findRequiredView(source, R.id.et_verify, "field 'etVerify' and method 'onVerifyTextChange'");
    target.etVerify = Utils.castView(view, R.id.et_verify, "field 'etVerify'", EditText.class);
    etVerifyView = view;
    // Only onTextChanged forwards, passing the full current text; the before and after callbacks
    // are empty, so the fragment gets one call per edit, after the text has changed.
    etVerifyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVerifyTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etVerifyTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onPwdLoginClick'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    tvPwdLoginView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
    // rapid taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The instrumentation enter and exit calls wrap the fragment handler so the click is
        // recorded around it.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onPwdLoginClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // btn_confirm is bound to the field tvConfitm and cast to TextView, so the layout element must
    // be a TextView or a subclass such as Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'tvConfitm' and method 'onConfirmClick'");
    target.tvConfitm = Utils.castView(view, R.id.btn_confirm, "field 'tvConfitm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirmClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_account, "field 'ivClearPhone' and method 'onClearPhoneNumberClick'");
    target.ivClearPhone = Utils.castView(view, R.id.iv_clear_account, "field 'ivClearPhone'", ImageView.class);
    ivClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClearPhoneNumberClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Tapping the iv_clear_verify icon runs onClearPasswordClick.
    view = Utils.findRequiredView(source, R.id.iv_clear_verify, "field 'ivClearVerify' and method 'onClearPasswordClick'");
    target.ivClearVerify = Utils.castView(view, R.id.iv_clear_verify, "field 'ivClearVerify'", ImageView.class);
    ivClearVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClearPasswordClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onGetVerifyClicked'");
    target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
    tvGetVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onGetVerifyClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // cbPrivacy and tvHint get no listeners, so they are not tracked here and unbind() only has to
    // null them.
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", AutofitTextView.class);
    // tv_change_quote has no fragment field; only its click is bound, so tvChangeQuoteView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_change_quote, "method 'onChangeQuoteClick'");
    tvChangeQuoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onChangeQuoteClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyLoginFragment target = this.target;
    // Reading target into a local and clearing the field first makes a second call fail fast
    // instead of releasing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etVerify = null;
    target.tvPwdLogin = null;
    target.tvConfitm = null;
    target.ivClearPhone = null;
    target.ivClearVerify = null;
    target.tvGetVerify = null;
    target.cbPrivacy = null;
    target.tvHint = null;

    ((TextView) etVerifyView).removeTextChangedListener(etVerifyTextWatcher);
    etVerifyTextWatcher = null;
    etVerifyView = null;
    tvPwdLoginView.setOnClickListener(null);
    tvPwdLoginView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivClearPhoneView.setOnClickListener(null);
    ivClearPhoneView = null;
    ivClearVerifyView.setOnClickListener(null);
    ivClearVerifyView = null;
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
    tvChangeQuoteView.setOnClickListener(null);
    tvChangeQuoteView = null;
  }
}
