/*
 * Binds the search box, the clear icon and the cancel text from the activity's layout into its
 * fields and wires their callbacks. A text watcher forwards only afterTextChanged to
 * afterSearchTextChanged. Debounced click listeners call clear and onFinishSearch, wrapped in
 * tracing enter and exit hooks. unbind detaches everything and may run only once.
 */
package com.dx168.efsmobile.information.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131558721;
  private TextWatcher view2131558721TextWatcher;
  private View view2131558934;
  private View view2131558935;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'searchEdit' and method 'afterSearchTextChanged'");
    target.searchEdit = Utils.castView(view, R.id.et_search, "field 'searchEdit'", EditText.class);
    // The view and watcher are kept so unbind can remove exactly this listener.
    view2131558721 = view;
    view2131558721TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterSearchTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view2131558721TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearIv' and method 'clear'");
    target.clearIv = Utils.castView(view, R.id.iv_clear, "field 'clearIv'", ImageView.class);
    view2131558934 = view;
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clear();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onFinishSearch'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131558935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onFinishSearch();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.clearIv = null;
    target.tvCancel = null;

    ((TextView) view2131558721).removeTextChangedListener(view2131558721TextWatcher);
    view2131558721TextWatcher = null;
    view2131558721 = null;
    view2131558934.setOnClickListener(null);
    view2131558934 = null;
    view2131558935.setOnClickListener(null);
    view2131558935 = null;
  }
}
