/*
 * Connects CustomAndQuoteActivity to its layout. The constructor looks up six views by id and
 * stores them in the activity's fields. It attaches click listeners to the back icon, both tab
 * labels and the search icon, each forwarding to the matching activity method between NBS click
 * hooks. The four clicked views are also kept here so unbind can detach their listeners after
 * nulling the activity's fields, and a second unbind throws IllegalStateException.
 */
package com.dx168.efsmobile.quote.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CustomAndQuoteActivity_ViewBinding implements Unbinder {
  private CustomAndQuoteActivity target;

  /**
   * These four fields hold the clicked views in order: back icon, custom label, quote label and
   * search icon.
   */
  private View view2131558783;

  private View view2131558813;

  private View view2131558814;

  private View view2131558815;

  @UiThread
  public CustomAndQuoteActivity_ViewBinding(CustomAndQuoteActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomAndQuoteActivity_ViewBinding(final CustomAndQuoteActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; findRequiredView throws if the id is
    // absent, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onBackClick'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", ImageView.class);
    view2131558783 = view;
    // The debouncing listener collapses rapid repeated taps into a single onBackClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onBackClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // centerView is only stored and gets no listener, so unbind just nulls it.
    target.centerView = Utils.findRequiredView(source, R.id.center_view, "field 'centerView'");
    view = Utils.findRequiredView(source, R.id.tv_custom, "field 'tvCustom' and method 'onCustomClick'");
    target.tvCustom = Utils.castView(view, R.id.tv_custom, "field 'tvCustom'", TextView.class);
    view2131558813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onCustomClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quote, "field 'tvQuote' and method 'onQuoteClick'");
    target.tvQuote = Utils.castView(view, R.id.tv_quote, "field 'tvQuote'", TextView.class);
    view2131558814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onQuoteClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onSearchClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view2131558815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onSearchClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The frame layout is looked up and typed in one step; it also gets no listener.
    target.rlFragmentContent = Utils.findRequiredViewAsType(source, R.id.rl_fragment_content, "field 'rlFragmentContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAndQuoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.iconBack = null;
    target.centerView = null;
    target.tvCustom = null;
    target.tvQuote = null;
    target.ivSearch = null;
    target.rlFragmentContent = null;

    // The stored views are used here because the activity's fields are already null at this point.
    view2131558783.setOnClickListener(null);
    view2131558783 = null;
    view2131558813.setOnClickListener(null);
    view2131558813 = null;
    view2131558814.setOnClickListener(null);
    view2131558814 = null;
    view2131558815.setOnClickListener(null);
    view2131558815 = null;
  }
}
