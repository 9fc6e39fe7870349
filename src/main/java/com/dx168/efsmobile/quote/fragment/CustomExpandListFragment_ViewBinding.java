/*
 * Binds the views of CustomExpandListFragment's layout to the fragment's fields and routes clicks
 * on seven views to its handlers: onPopViewClicked for the pop layout and the wengu, yujing and
 * zhoubao items, onClick for the two sort headers, and onDepositClick for the add button. The
 * constructor looks up each view by id in the given root, failing if it is absent or of the wrong
 * type, and keeps a private reference to every view that got a listener. unbind reverses this by
 * clearing the fragment's fields, detaching each listener and dropping the kept references, and it
 * may run only once per binding.
 */
package com.dx168.efsmobile.quote.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.widget.AnimatedExpandableListView;
import com.dx168.efsmobile.widgets.MarqueeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import me.grantland.widget.AutofitTextView;

public class CustomExpandListFragment_ViewBinding implements Unbinder {
  private CustomExpandListFragment target;

  /**
   * References to the views given click listeners, kept so unbind can detach them; wengu, yujing
   * and zhoubao have no fragment field, so these are their only handles.
   */
  private View popwindowLayoutView;
  private View mTvNewPriceView;
  private View mTvProfitRangeView;
  private View addLayoutView;
  private View wenguView;
  private View yujingView;
  private View zhoubaoView;

  /**
   * Must run on the UI thread with source being the root of a layout containing every id below; a
   * missing id or a view of the wrong class makes Utils throw, and the quoted field or method name
   * goes into that error message.
   */
  @UiThread
  public CustomExpandListFragment_ViewBinding(final CustomExpandListFragment target, View source) {
    this.target = target;

    target.topQuoteName = Utils.findRequiredViewAsType(source, R.id.top_quote_name, "field 'topQuoteName'", AutofitTextView.class);
    target.topQuoteZhangfu = Utils.findRequiredViewAsType(source, R.id.top_quote_zhangfu, "field 'topQuoteZhangfu'", AutofitTextView.class);
    target.topQuoteLastPri = Utils.findRequiredViewAsType(source, R.id.top_quote_lastPri, "field 'topQuoteLastPri'", AutofitTextView.class);
    target.topQuoteArrow = Utils.findRequiredViewAsType(source, R.id.top_quote_arrow, "field 'topQuoteArrow'", ImageView.class);
    target.zhoubaoIv = Utils.findRequiredViewAsType(source, R.id.zhoubao_iv, "field 'zhoubaoIv'", ImageView.class);
    View view;
    // Lookup and cast are split here, unlike the plain fields, because the raw view is also needed
    // to attach the listener and to be kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_pop, "field 'popwindowLayout' and method 'onPopViewClicked'");
    target.popwindowLayout = Utils.castView(view, R.id.ll_pop, "field 'popwindowLayout'", LinearLayout.class);
    popwindowLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks; each doClick brackets the fragment
    // call with the instrumentation library's enter and exit hooks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onPopViewClicked(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Both sort headers share onClick, so the handler's only way to tell them apart is the clicked
    // view; their ids are the same two ids that SortMaps maps to sort types.
    view = Utils.findRequiredView(source, R.id.tv_new_price, "field 'mTvNewPrice' and method 'onClick'");
    target.mTvNewPrice = Utils.castView(view, R.id.tv_new_price, "field 'mTvNewPrice'", AutofitTextView.class);
    mTvNewPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profit_range, "field 'mTvProfitRange' and method 'onClick'");
    target.mTvProfitRange = Utils.castView(view, R.id.tv_profit_range, "field 'mTvProfitRange'", TextView.class);
    mTvProfitRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_quote_list, "field 'listView'", AnimatedExpandableListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_custome_shares_add, "field 'addLayout' and method 'onDepositClick'");
    target.addLayout = Utils.castView(view, R.id.rl_custome_shares_add, "field 'addLayout'", ImageView.class);
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onDepositClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", LinearLayout.class);
    target.redIv = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'redIv'", ImageView.class);
    target.tvQuoteNameHeader = Utils.findRequiredViewAsType(source, R.id.tv_quote_name_header, "field 'tvQuoteNameHeader'", TextView.class);
    target.advertisingLayout = Utils.findRequiredViewAsType(source, R.id.advertising_layout, "field 'advertisingLayout'", LinearLayout.class);
    target.closeAdvertisingIv = Utils.findRequiredViewAsType(source, R.id.iv_close_advertising, "field 'closeAdvertisingIv'", ImageView.class);
    target.advertisingMv = Utils.findRequiredViewAsType(source, R.id.mv_advertising, "field 'advertisingMv'", MarqueeView.class);
    // flMain is typed as plain View, so no cast is made and any view class with this id satisfies
    // the binding.
    target.flMain = Utils.findRequiredView(source, R.id.fl_main, "field 'flMain'");
    // These three items are bound only for their clicks and share onPopViewClicked with the pop
    // layout, so that handler receives four different views.
    view = Utils.findRequiredView(source, R.id.wengu, "method 'onPopViewClicked'");
    wenguView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onPopViewClicked(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.yujing, "method 'onPopViewClicked'");
    yujingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onPopViewClicked(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhoubao, "method 'onPopViewClicked'");
    zhoubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onPopViewClicked(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of clearing the fields again.
    CustomExpandListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topQuoteName = null;
    target.topQuoteZhangfu = null;
    target.topQuoteLastPri = null;
    target.topQuoteArrow = null;
    target.zhoubaoIv = null;
    target.popwindowLayout = null;
    target.mTvNewPrice = null;
    target.mTvProfitRange = null;
    target.listView = null;
    target.emptyLayout = null;
    target.addLayout = null;
    target.listLayout = null;
    target.redIv = null;
    target.tvQuoteNameHeader = null;
    target.advertisingLayout = null;
    target.closeAdvertisingIv = null;
    target.advertisingMv = null;
    target.flMain = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment through target; these views cannot be null here, since the constructor would
    // have thrown had any lookup failed.
    popwindowLayoutView.setOnClickListener(null);
    popwindowLayoutView = null;
    mTvNewPriceView.setOnClickListener(null);
    mTvNewPriceView = null;
    mTvProfitRangeView.setOnClickListener(null);
    mTvProfitRangeView = null;
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    wenguView.setOnClickListener(null);
    wenguView = null;
    yujingView.setOnClickListener(null);
    yujingView = null;
    zhoubaoView.setOnClickListener(null);
    zhoubaoView = null;
  }
}
