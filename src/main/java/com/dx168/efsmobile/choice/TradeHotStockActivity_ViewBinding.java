/*
 * Binds a TradeHotStockActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click listeners that call the activity's
 * onBackClick or jumpToLogin. The five clickable views are also kept here so that unbind can later
 * detach their listeners, and unbind then nulls every field the constructor filled. Construction
 * must happen on the UI thread after the activity's content view is set, and unbind may run only
 * once per instance.
 */
package com.dx168.efsmobile.choice;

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
import com.dx168.efsmobile.widgets.FontTextView;
import com.dx168.efsmobile.widgets.GinMultiWaveHeaderView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.wave.MultiWaveHeader;

public class TradeHotStockActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. unbind sets it to null and uses that null as the sign that bindings were
   * already cleared.
   */
  private TradeHotStockActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the four view
   * fields below.
   */
  private View ivBackView;

  private View btnChoiceLoginView;

  private View llStockOneView;

  private View llStockTwoView;

  private View llStockThreeView;

  @UiThread
  public TradeHotStockActivity_ViewBinding(TradeHotStockActivity target) {
    // Uses the window's decor view as the search root, so every id below must be in the activity's
    // inflated layout by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeHotStockActivity_ViewBinding(final TradeHotStockActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class; the quoted text names the field in that error message.
    target.percentTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent, "field 'percentTv'", FontTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.waveOne = Utils.findRequiredViewAsType(source, R.id.wave_one, "field 'waveOne'", MultiWaveHeader.class);
    // waveTwo is looked up as GinMultiWaveHeaderView while waveOne and waveThree use
    // MultiWaveHeader, so each activity field's type must accept the class given here.
    target.waveTwo = Utils.findRequiredViewAsType(source, R.id.wave_two, "field 'waveTwo'", GinMultiWaveHeaderView.class);
    target.waveThree = Utils.findRequiredViewAsType(source, R.id.wave_three, "field 'waveThree'", MultiWaveHeader.class);
    target.onePercentTv = Utils.findRequiredViewAsType(source, R.id.tv_one_percent, "field 'onePercentTv'", FontTextView.class);
    target.twoPercentTv = Utils.findRequiredViewAsType(source, R.id.tv_two_percent, "field 'twoPercentTv'", FontTextView.class);
    target.threePercentTv = Utils.findRequiredViewAsType(source, R.id.tv_three_percent, "field 'threePercentTv'", FontTextView.class);
    target.stockNameOneTv = Utils.findRequiredViewAsType(source, R.id.tv_stockName_one, "field 'stockNameOneTv'", TextView.class);
    target.stockNameTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_stockName_two, "field 'stockNameTwoTv'", TextView.class);
    target.stockNameThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_stockName_three, "field 'stockNameThreeTv'", TextView.class);
    target.stockCodeOneTv = Utils.findRequiredViewAsType(source, R.id.tv_stockCode_one, "field 'stockCodeOneTv'", TextView.class);
    target.stockCodeTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_stockCode_two, "field 'stockCodeTwoTv'", TextView.class);
    target.stockCodeThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_stockCode_three, "field 'stockCodeThreeTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'listView'", LinearLayout.class);
    target.noLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'noLoginLayout'", LinearLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'loginLayout'", LinearLayout.class);
    target.insertTv = Utils.findRequiredViewAsType(source, R.id.tv_insert, "field 'insertTv'", TextView.class);
    target.secondTitleTv = Utils.findRequiredViewAsType(source, R.id.second_title, "field 'secondTitleTv'", TextView.class);
    target.contentTipTv = Utils.findRequiredViewAsType(source, R.id.content_tip, "field 'contentTipTv'", TextView.class);
    target.waveOneIv = Utils.findRequiredViewAsType(source, R.id.iv_wave_one, "field 'waveOneIv'", ImageView.class);
    target.waveTwoIv = Utils.findRequiredViewAsType(source, R.id.iv_wave_two, "field 'waveTwoIv'", ImageView.class);
    target.waveThreeIv = Utils.findRequiredViewAsType(source, R.id.iv_wave_three, "field 'waveThreeIv'", ImageView.class);
    // The local view is reused for each clickable lookup; here the quoted text names the handler
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before it re-enables, so a quick
    // double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The NBSActionInstrumentation enter and exit calls bracket the activity's handler for
        // this click event.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onBackClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choice_login, "method 'jumpToLogin'");
    btnChoiceLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.jumpToLogin();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The three stock rows share the login button's handler, so tapping any of them also calls
    // jumpToLogin.
    view = Utils.findRequiredView(source, R.id.ll_stock_one, "method 'jumpToLogin'");
    llStockOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.jumpToLogin();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stock_two, "method 'jumpToLogin'");
    llStockTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.jumpToLogin();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stock_three, "method 'jumpToLogin'");
    llStockThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.jumpToLogin();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this. Reading target into a local before clearing
   * the field lets the method keep working on the activity afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    TradeHotStockActivity target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout's views.
    target.percentTv = null;
    target.titleTv = null;
    target.waveOne = null;
    target.waveTwo = null;
    target.waveThree = null;
    target.onePercentTv = null;
    target.twoPercentTv = null;
    target.threePercentTv = null;
    target.stockNameOneTv = null;
    target.stockNameTwoTv = null;
    target.stockNameThreeTv = null;
    target.stockCodeOneTv = null;
    target.stockCodeTwoTv = null;
    target.stockCodeThreeTv = null;
    target.listView = null;
    target.noLoginLayout = null;
    target.loginLayout = null;
    target.insertTv = null;
    target.secondTitleTv = null;
    target.contentTipTv = null;
    target.waveOneIv = null;
    target.waveTwoIv = null;
    target.waveThreeIv = null;

    // Removing each listener before dropping the reference ends the view's hold on the anonymous
    // listener, which captured the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnChoiceLoginView.setOnClickListener(null);
    btnChoiceLoginView = null;
    llStockOneView.setOnClickListener(null);
    llStockOneView = null;
    llStockTwoView.setOnClickListener(null);
    llStockTwoView = null;
    llStockThreeView.setOnClickListener(null);
    llStockThreeView = null;
  }
}
