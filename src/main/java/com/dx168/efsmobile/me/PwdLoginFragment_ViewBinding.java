/*
 * Binds the password-login fragment's views to its fields and its input and click handlers, and
 * undoes that binding later. The constructor looks up each view in the given root, stores it in
 * the fragment and attaches a text watcher or a debouncing click listener that calls a fragment
 * method. Every view that got a listener is also kept here, so that unbind can detach the same
 * listener and then null out both the fragment's fields and its own. Unbind works once per
 * binding.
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

public class PwdLoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private PwdLoginFragment target;

  private View boundAccountView;

  /**
   * Kept so unbind can remove this exact watcher instance, since removeTextChangedListener matches
   * by identity.
   */
  private TextWatcher boundAccountTextWatcher;

  private View boundPasswordView;

  private TextWatcher boundPasswordTextWatcher;

  /**
   * This and the following view fields exist only so unbind can clear their click listeners.
   */
  private View boundResetPasswordView;

  private View boundConfirmView;

  private View boundClearAccountView;

  private View boundClearPasswordView;

  private View boundVerifyLoginView;

  private View boundChangeQuoteView;

  @UiThread
  public PwdLoginFragment_ViewBinding(final PwdLoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view and appears in the
    // error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onAccountTextChange'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
    boundAccountView = view;
    boundAccountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The account handler runs after each edit has been applied, with the Editable cast to
        // CharSequence; the two empty callbacks above do nothing.
        target.onAccountTextChange(Utils.castParam(p0, "afterTextChanged", 0, "onAccountTextChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(boundAccountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPwd' and method 'onPasswordTextChange'");
    target.etPwd = Utils.castView(view, R.id.et_password, "field 'etPwd'", EditText.class);
    boundPasswordView = view;
    boundPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Unlike the account field, the password handler fires from onTextChanged, so it sees the
        // new text before afterTextChanged runs.
        target.onPasswordTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(boundPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'tvResetPwd' and method 'onResetPasswordClick'");
    target.tvResetPwd = Utils.castView(view, R.id.tv_reset_password, "field 'tvResetPwd'", TextView.class);
    boundResetPasswordView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so fast double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit instrumentation calls bracket the fragment handler; if the handler
        // throws, the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onResetPasswordClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = Utils.castView(view, R.id.btn_confirm, "field 'tvConfirm'", TextView.class);
    boundConfirmView = view;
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
    boundClearAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClearPhoneNumberClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_pd, "field 'ivClearPwd' and method 'onClearPasswordClick'");
    target.ivClearPwd = Utils.castView(view, R.id.iv_clear_pd, "field 'ivClearPwd'", ImageView.class);
    boundClearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClearPasswordClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These two views get fields only and no listeners, so no bound view is kept for them and
    // unbind just nulls the fields.
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", AutofitTextView.class);
    // This view and the next get a handler but no fragment field; only the bound view is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_verify_login, "method 'onVerifyLoginClick'");
    boundVerifyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onVerifyLoginClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_quote, "method 'onChangeQuoteClick'");
    boundChangeQuoteView = view;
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
    PwdLoginFragment target = this.target;
    // A second unbind on the same binding fails here instead of dereferencing views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps so that a repeated call always hits the check above.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree.
    target.etAccount = null;
    target.etPwd = null;
    target.tvResetPwd = null;
    target.tvConfirm = null;
    target.ivClearPhone = null;
    target.ivClearPwd = null;
    target.cbPrivacy = null;
    target.tvHint = null;

    ((TextView) boundAccountView).removeTextChangedListener(boundAccountTextWatcher);
    // The watcher is removed from its view before both references are dropped, so later edits no
    // longer reach the fragment.
    boundAccountTextWatcher = null;
    boundAccountView = null;
    ((TextView) boundPasswordView).removeTextChangedListener(boundPasswordTextWatcher);
    boundPasswordTextWatcher = null;
    boundPasswordView = null;
    // Clearing each click listener breaks the link from the view back to the fragment held by the
    // anonymous listener.
    boundResetPasswordView.setOnClickListener(null);
    boundResetPasswordView = null;
    boundConfirmView.setOnClickListener(null);
    boundConfirmView = null;
    boundClearAccountView.setOnClickListener(null);
    boundClearAccountView = null;
    boundClearPasswordView.setOnClickListener(null);
    boundClearPasswordView = null;
    boundVerifyLoginView.setOnClickListener(null);
    boundVerifyLoginView = null;
    boundChangeQuoteView.setOnClickListener(null);
    boundChangeQuoteView = null;
  }
}
