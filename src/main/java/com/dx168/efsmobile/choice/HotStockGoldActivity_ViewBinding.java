/*
 * Binds the views of HotStockGoldActivity to its fields, using ButterKnife's helpers, and wires
 * two click handlers. The constructor looks up every view by id under a root view and stores it on
 * the activity: three stock rows, wave headers, a line chart, percentage labels and icons. It also
 * attaches debounced listeners to the login button and the back icon, and each listener calls the
 * matching activity method between instrumentation enter and exit calls. unbind() reverses all of
 * this: it nulls every field and detaches both listeners, and it may run only once.
 */
package com.dx168.efsmobile.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.FontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.wave.MultiWaveHeader;

public class HotStockGoldActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind(), and that null is how a second unbind()
   * call is detected.
   */
  private HotStockGoldActivity target;

  /**
   * Kept only so that unbind() can remove the click listener from the btn_login view, which has no
   * field on the activity.
   */
  private View loginView;

  /**
   * Kept only so that unbind() can remove the click listener from the iv_back view.
   */
  private View backView;

  @UiThread
  public HotStockGoldActivity_ViewBinding(HotStockGoldActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotStockGoldActivity_ViewBinding(final HotStockGoldActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.waveOne = Utils.findRequiredViewAsType(source, R.id.wave_one, "field 'waveOne'", MultiWaveHeader.class);
    target.waveTwo = Utils.findRequiredViewAsType(source, R.id.wave_two, "field 'waveTwo'", MultiWaveHeader.class);
    target.waveThree = Utils.findRequiredViewAsType(source, R.id.wave_three, "field 'waveThree'", MultiWaveHeader.class);
    target.riskIv = Utils.findRequiredViewAsType(source, R.id.iv_risk, "field 'riskIv'", ImageView.class);
    target.stockpoolLayout = Utils.findRequiredViewAsType(source, R.id.ll_stockpool, "field 'stockpoolLayout'", LinearLayout.class);
    target.nameOneTv = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'nameOneTv'", TextView.class);
    target.codeOneTv = Utils.findRequiredViewAsType(source, R.id.tv_code_one, "field 'codeOneTv'", TextView.class);
    // The price, profit and percentage labels are cast to FontTextView, so the layout must use
    // that widget for these ids or binding fails.
    target.priceOneTv = Utils.findRequiredViewAsType(source, R.id.tv_price_one, "field 'priceOneTv'", FontTextView.class);
    target.profitOneTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_one, "field 'profitOneTv'", FontTextView.class);
    target.profitPercentOneTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent_one, "field 'profitPercentOneTv'", FontTextView.class);
    target.addOneBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_custom_one, "field 'addOneBtn'", Button.class);
    target.nameTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'nameTwoTv'", TextView.class);
    target.codeTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_code_two, "field 'codeTwoTv'", TextView.class);
    target.priceTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_price_two, "field 'priceTwoTv'", FontTextView.class);
    target.profitTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_two, "field 'profitTwoTv'", FontTextView.class);
    target.profitPercentTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent_two, "field 'profitPercentTwoTv'", FontTextView.class);
    target.addTwoBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_custom_two, "field 'addTwoBtn'", Button.class);
    target.nameThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'nameThreeTv'", TextView.class);
    target.codeThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_code_three, "field 'codeThreeTv'", TextView.class);
    target.priceThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_price_three, "field 'priceThreeTv'", FontTextView.class);
    target.profitThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_three, "field 'profitThreeTv'", FontTextView.class);
    target.profitPercentThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent_three, "field 'profitPercentThreeTv'", FontTextView.class);
    target.addThreeBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_custom_three, "field 'addThreeBtn'", Button.class);
    target.updateTv = Utils.findRequiredViewAsType(source, R.id.tv_updateTv, "field 'updateTv'", TextView.class);
    // The line chart must be the charting library's LineChart, or the cast check throws.
    target.chart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'chart'", LineChart.class);
    target.stockOneLayout = Utils.findRequiredViewAsType(source, R.id.ll_stock_one, "field 'stockOneLayout'", LinearLayout.class);
    target.stockTwoLayout = Utils.findRequiredViewAsType(source, R.id.ll_stock_two, "field 'stockTwoLayout'", LinearLayout.class);
    target.stockThreeLayout = Utils.findRequiredViewAsType(source, R.id.ll_stock_three, "field 'stockThreeLayout'", LinearLayout.class);
    target.hisPercentTv = Utils.findRequiredViewAsType(source, R.id.tv_his_percent, "field 'hisPercentTv'", FontTextView.class);
    target.hsPercentTv = Utils.findRequiredViewAsType(source, R.id.tv_hs_percent, "field 'hsPercentTv'", FontTextView.class);
    target.waveOneIv = Utils.findRequiredViewAsType(source, R.id.iv_wave_one, "field 'waveOneIv'", ImageView.class);
    target.waveTwoIv = Utils.findRequiredViewAsType(source, R.id.iv_wave_two, "field 'waveTwoIv'", ImageView.class);
    target.waveThreeIv = Utils.findRequiredViewAsType(source, R.id.iv_wave_three, "field 'waveThreeIv'", ImageView.class);
    // The login button is looked up only to receive a listener; it is not stored on the activity.
    View view = Utils.findRequiredView(source, R.id.btn_login, "method 'jumpToLogin'");
    loginView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls jumpToLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The enter and exit calls bracket the handler so the instrumentation agent can record the
        // click.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);// 统计单击
        target.jumpToLogin();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The local view variable is reused for the back icon after the login button has been wired.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);// 统计单击
        target.onBackClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotStockGoldActivity target = this.target;
    // A second unbind() fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so later calls hit the check above even if
    // a step below throws.
    this.target = null;

    target.titleTv = null;
    target.waveOne = null;
    target.waveTwo = null;
    target.waveThree = null;
    target.riskIv = null;
    target.stockpoolLayout = null;
    target.nameOneTv = null;
    target.codeOneTv = null;
    target.priceOneTv = null;
    target.profitOneTv = null;
    target.profitPercentOneTv = null;
    target.addOneBtn = null;
    target.nameTwoTv = null;
    target.codeTwoTv = null;
    target.priceTwoTv = null;
    target.profitTwoTv = null;
    target.profitPercentTwoTv = null;
    target.addTwoBtn = null;
    target.nameThreeTv = null;
    target.codeThreeTv = null;
    target.priceThreeTv = null;
    target.profitThreeTv = null;
    target.profitPercentThreeTv = null;
    target.addThreeBtn = null;
    target.updateTv = null;
    target.chart = null;
    target.stockOneLayout = null;
    target.stockTwoLayout = null;
    target.stockThreeLayout = null;
    target.hisPercentTv = null;
    target.hsPercentTv = null;
    target.waveOneIv = null;
    target.waveTwoIv = null;
    target.waveThreeIv = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it through their listeners.
    loginView.setOnClickListener(null);
    loginView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
