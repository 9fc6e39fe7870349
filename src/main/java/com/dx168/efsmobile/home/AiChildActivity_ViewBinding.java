/*
 * Looks up each of AiChildActivity's bound views by id in a source view and assigns them to its
 * fields. It also wires the back, new-price and profit-range clicks to the activity's handlers.
 * unbind reverses all of this. The source defaults to the window's decor view, so the activity's
 * content view must be set before binding.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AiChildActivity_ViewBinding implements Unbinder {
  private AiChildActivity target;

  private View backView;
  private View newPriceView;
  private View profitRangeView;

  @UiThread
  public AiChildActivity_ViewBinding(AiChildActivity target) {
    // Uses the decor view as the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AiChildActivity_ViewBinding(final AiChildActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, with the
    // quoted field name used in the error message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.secTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sec_title, "field 'secTitleTv'", TextView.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'listRv'", RecyclerView.class);
    target.newPriceImg = Utils.findRequiredViewAsType(source, R.id.iv_new_down_arrow, "field 'newPriceImg'", ImageView.class);
    target.profitImg = Utils.findRequiredViewAsType(source, R.id.iv_profit_down_arrow, "field 'profitImg'", ImageView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    // Clickable views are kept in fields so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinish'");
    backView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onFinish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Both headers go to the same onClick, which decides what to sort by checking the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.tv_new_price, "method 'onClick'");
    newPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profit_range, "method 'onClick'");
    profitRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * A second call throws because target is cleared on the first call. Nulling the activity's view
   * fields and the click listeners breaks the references both ways, so neither the views nor the
   * activity keeps the other reachable.
   */
  @CallSuper
  @Override
  public void unbind() {
    AiChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.secTitleTv = null;
    target.listRv = null;
    target.newPriceImg = null;
    target.profitImg = null;
    target.loadingProgressBar = null;
    target.swipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    newPriceView.setOnClickListener(null);
    newPriceView = null;
    profitRangeView.setOnClickListener(null);
    profitRangeView = null;
  }
}
