/*
 * Connects a ChangeNicknameActivity to its views. The constructor fills the activity's fields from
 * the layout and routes the toolbar action to saveNickname and the clear icon to clearInput. Every
 * text change of the nickname field goes to onNicknameChange. The views that got listeners, and
 * the one watcher, are kept here so unbind can detach them; unbind works once and throws if called
 * again.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ChangeNicknameActivity_ViewBinding implements Unbinder {
  private ChangeNicknameActivity target;

  private View view2131558819;

  private View view2131558746;

  private TextWatcher view2131558746TextWatcher;

  private View view2131558747;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  @UiThread
  public ChangeNicknameActivity_ViewBinding(ChangeNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNicknameActivity_ViewBinding(final ChangeNicknameActivity target, View source) {
    this.target = target;

    View view;
    // loading and toolbar are field-only bindings, with no listener to remove later.
    target.loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'loading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_right_text_action, "field 'toolbarRight' and method 'saveNickname'");
    target.toolbarRight = Utils.castView(view, R.id.common_toolbar_right_text_action, "field 'toolbarRight'", TextView.class);
    view2131558819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.saveNickname();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_nickname, "field 'nicknameEdit' and method 'onNicknameChange'");
    target.nicknameEdit = Utils.castView(view, R.id.et_nickname, "field 'nicknameEdit'", EditText.class);
    view2131558746 = view;
    view2131558746TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The watcher passes no text; onNicknameChange reads the field itself, so it sees the new
        // content on each change.
        target.onNicknameChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131558746TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_nicknameClear, "field 'nicknameClear' and method 'clearInput'");
    target.nicknameClear = Utils.castView(view, R.id.iv_nicknameClear, "field 'nicknameClear'", ImageView.class);
    view2131558747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clearInput();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: once it is null, a repeat call throws here instead of
    // failing on the already-cleared views below.
    ChangeNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.toolbar = null;
    target.toolbarRight = null;
    target.nicknameEdit = null;
    target.nicknameClear = null;

    // Listeners are removed before the view references are dropped, releasing the anonymous
    // listeners that captured target.
    view2131558819.setOnClickListener(null);
    view2131558819 = null;
    ((TextView) view2131558746).removeTextChangedListener(view2131558746TextWatcher);
    view2131558746TextWatcher = null;
    view2131558746 = null;
    view2131558747.setOnClickListener(null);
    view2131558747 = null;
  }
}
