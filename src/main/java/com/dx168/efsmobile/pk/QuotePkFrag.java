/*
 * Shows a comparison screen between two markets, filled from one PkInvestResult. Each onResume
 * asks the presenter to load that result. showData then splits it into two two-column grids (rate
 * differences and plates) and four ratio bars. parseArgment reads the views that stepAllViews
 * finds, so the lookup must run first. Analytics events mark the page as shown on view creation
 * and on resume, and as ended on pause. Only showData changes the screen; the other IView
 * callbacks do nothing.
 */
package com.dx168.efsmobile.pk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.pk.MarketVane;
import com.nortevio.data.pk.PkInvestResult;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.pk.adapter.RateDiffAdapter;
import com.dx168.efsmobile.pk.adapter.TopPlateAdapter;
import com.dx168.efsmobile.pk.presenter.QuotePkPresenter;
import com.dx168.efsmobile.pk.view.QuotePkChartView;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.TrapeziumRatioView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class QuotePkFrag extends AbsFrag implements IView<PkInvestResult> {
    private RateDiffAdapter rateDiffAdapter;
    private TopPlateAdapter topPlateAdapter;
    private RecyclerView rateDiffRecyclerView;
    private RecyclerView topPlateRecyclerView;
    private QuotePkChartView quotePkChartView;
    private TrapeziumRatioView trProfitEffect;
    private TrapeziumRatioView trMarketActive;
    private TrapeziumRatioView trCapitalRatio;
    private TrapeziumRatioView trConsistency;
    /**
     * Built when the field is initialised, with this fragment as its view, so results of loadData
     * come back through the IView callbacks below under this message type.
     */
    private QuotePkPresenter presenter = new QuotePkPresenter(this, MessageType.TYPE_QUOTE_PK_OTHER);

    /**
     * Only looks views up into fields. Adapters, layout managers and colors are attached later in
     * parseArgment, which would fail on null fields if this had not run.
     */
    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        quotePkChartView = (QuotePkChartView) view.findViewById(R.id.quote_pk_chartview);
        rateDiffRecyclerView = (RecyclerView) view.findViewById(R.id.quote_pk_rate_diff);
        topPlateRecyclerView = (RecyclerView) view.findViewById(R.id.quote_pk_top_plate);
        trProfitEffect = (TrapeziumRatioView) view.findViewById(R.id.tr_profit_effect);
        trMarketActive = (TrapeziumRatioView) view.findViewById(R.id.tr_market_active);
        trCapitalRatio = (TrapeziumRatioView) view.findViewById(R.id.tr_capital_ratio);
        trConsistency = (TrapeziumRatioView) view.findViewById(R.id.tr_consistency);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pairs with the end event sent in onPause.
        super.onViewCreated(view, savedInstanceState);
        //上报页面打开
        SensorsAnalyticsData.sensorsPageScreenStart(mContext, "quotesPK_page");
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_quote_pk;
    }

    /**
     * Ignores the bundle and sets up the screen instead: the custom action bar, both grids, the
     * chart and the bar colors.
     */
    @Override
    protected void parseArgment(Bundle argument) {
        initActionBar();
        rateDiffAdapter = new RateDiffAdapter(mContext);
        rateDiffRecyclerView.setAdapter(rateDiffAdapter);
        // Nested scrolling is turned off so the grid does not scroll by itself inside a scrolling
        // parent; the same is done for the plate grid.
        rateDiffRecyclerView.setNestedScrollingEnabled(false);
        // Two columns per row, so adapter positions 0 and 1 share a row; the adapters color items
        // by this even/odd position.
        rateDiffRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        topPlateAdapter = new TopPlateAdapter(mContext);
        topPlateRecyclerView.setAdapter(topPlateAdapter);
        topPlateRecyclerView.setNestedScrollingEnabled(false);
        topPlateRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The chart is optional in the layout, so it is only set up when present; onResume and
        // onPause check it the same way.
        if (quotePkChartView != null) {
            quotePkChartView.setRepeated(false);
            quotePkChartView.onCreated();
        }
        // Every bar gets blue then red, the same two colors the adapters use for even and odd
        // items.
        int colorBlue = ContextCompat.getColor(mContext, R.color.pk_blue);
        int colorRed = ContextCompat.getColor(mContext, R.color.pk_red);
        trProfitEffect.setColor(colorBlue, colorRed);
        trMarketActive.setColor(colorBlue, colorRed);
        trCapitalRatio.setColor(colorBlue, colorRed);
        trConsistency.setColor(colorBlue, colorRed);
    }

    /**
     * Replaces the action bar title with a centered custom view that holds a back button and a
     * fixed title. It returns quietly when there is no host activity or no support action bar.
     */
    private void initActionBar() {
        AppCompatActivity aty = (AppCompatActivity) getActivity();
        if (aty == null) {
            return;
        }
        ActionBar actionBar = aty.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // 关闭左上方的返回图标
        actionBar.setDisplayHomeAsUpEnabled(false);
        // title居中显示
        actionBar.setDisplayShowCustomEnabled(true);
        // -1 is MATCH_PARENT for both width and height, so the custom view fills the bar and
        // Gravity.CENTER centers it.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1, -1, Gravity.CENTER);
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_quote_pk_toolbar, null);
        // The default up arrow is hidden above, so this icon is the only back control, and it
        // finishes the host activity.
        ViewUtils.setOnClickListener(view.findViewById(R.id.iv_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                finishActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("投资机会大PK");
        actionBar.setCustomView(view, layoutParams);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to the screen reloads the data; the chart is
        // resumed before the request is made.
        super.onResume();
        if (quotePkChartView != null) {
            quotePkChartView.onResume();
        }
        presenter.loadData(LoadType.TYPE_LOAD_NORMAL);
        //上报页面打开
        SensorsAnalyticsData.sensorsPageScreenStart(mContext, "quotesPK_page");
    }

    @Override
    public void onPause() {
        // Pauses the chart to match its onResume call, then reports the page as ended.
        super.onPause();
        if (quotePkChartView != null) {
            quotePkChartView.onPause();
        }
        //上报页面关闭
        SensorsAnalyticsData.sensorsPageScreenEnd(mContext, "quotesPK_page");
    }

    /**
     * Bound by QuotePkFrag_ViewBinding; logs the click, then opens a fixed page in
     * WebViewActivity.
     */
    @OnClick(R.id.quote_pk_banner)
    public void onBannerClicked() {
        //上报点击行为
        SensorsAnalyticsData.track(mContext, "quotesPK_banner");
        String url = "http://promo.example/ch/zcpzwgd/index.html";
        startActivity(WebViewActivity.buildIntent(mContext, url));
    }

    /**
     * This callback and the error, empty and list callbacks are empty, so only a successful single
     * result changes what is shown.
     */
    @Override
    public void showLoading(MessageType msgType, LoadType type) {
    }

    @Override
    public void showError(MessageType msgType, LoadType type) {
    }

    @Override
    public void showEmpty(MessageType msgType, LoadType type) {
    }

    @Override
    public void showDatas(MessageType msgType, LoadType type, @NonNull List<PkInvestResult> datas) {
    }

    /**
     * Reads the future and shsz parts of one result, which must both be present. Index rates and
     * plate rates go through the presenter to the two grids. Each MarketVane measure goes to its
     * bar, with shsz as the first value.
     */
    @Override
    public void showData(MessageType msgType, LoadType type, @NonNull PkInvestResult data) {
        rateDiffAdapter.setDatas(presenter.formatRateDiff(data.getFuture().getIndexRate(), data.getShsz().getIndexRate()));
        topPlateAdapter.setDatas(presenter.formatTopPlate(data.getFuture().getPlateRate(), data.getShsz().getPlateRate()));
        MarketVane shanghai = data.getShsz().getMarketVane();
        MarketVane future = data.getFuture().getMarketVane();
        setTrapeValue(trProfitEffect, shanghai.getProfitEffect(), future.getProfitEffect());
        setTrapeValue(trMarketActive, shanghai.getMarketActive(), future.getMarketActive());
        setTrapeValue(trCapitalRatio, shanghai.getCapitalInOutRatio(), future.getCapitalInOutRatio());
        setTrapeValue(trConsistency, shanghai.getConsistency(), future.getConsistency());
    }

    /**
     * Shows the first value's share of the total. For example, 3 and 1 give 3 / (3 + 1) = 0.75. A
     * zero total shows 1.0 instead of dividing by zero, which in float would give NaN or infinity;
     * 2 and -2 also add to zero and take that path.
     */
    private void setTrapeValue(TrapeziumRatioView trapeziumRatioView, float shanghai, float future) {
        float sum = shanghai + future;
        if (sum == 0) {
            trapeziumRatioView.setData((float) 1.0);
        } else {
            trapeziumRatioView.setData(shanghai / (shanghai + future));
        }
    }
}
