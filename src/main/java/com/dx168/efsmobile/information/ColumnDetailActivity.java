/*
 * Displays the article list of one information column, chosen by a ColumnType from the launching
 * intent. onCreate reads that type before building the views, because initViews uses it for the
 * header texts and for the column id given to ColumnDetailPresenter. The presenter is asked for a
 * reload on start, on pull-to-refresh and from the error view's refresh button, and for the next
 * batch on load-more. It answers through renderDatas or showError, which finish the matching
 * SmartRefreshLayout indicator. Collapsing the app bar swaps the large header for a toolbar title.
 */
package com.dx168.efsmobile.information;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.information.adapter.ColumnDetailAdapter;
import com.dx168.efsmobile.information.adapter.ItemInformationCommonAdapter;
import com.dx168.efsmobile.information.presenter.ColumnDetailPresenter;
import com.dx168.efsmobile.information.view.ColumnDetailView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@NBSInstrumented
public class ColumnDetailActivity extends BaseActivity implements ColumnDetailView {

    private static final String TAG = ColumnDetailActivity.class.getSimpleName();
    /**
     * Read back with Bundle.get and a cast, so callers must put a ColumnType under this key. If
     * extras are present but this key is missing, columnType keeps its default.
     */
    public static final String TAG_TYPE = "ColumnDetailActivity_type";
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rl_detail)
    RelativeLayout detailRl;

    @BindView(R.id.tv_columnName)
    TextView columnNameTv;

    @BindView(R.id.tv_columnName_true)
    TextView trueNameTv;

    @BindView(R.id.ll_introduce)
    LinearLayout introduceLayout;

    @BindView(R.id.tv_introduce)
    TextView introduceTv;

    @BindView(R.id.ll_thumbnailIntroduce)
    LinearLayout thumbnailIntroduceLayout;

    @BindView(R.id.tv_thumbnailIntroduce)
    TextView thumbnailIntroduceTv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rv_main)
    RecyclerView recyclerView;

    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Typed as the shared item adapter. initViews installs a ColumnDetailAdapter, and renderDatas
     * replaces or appends its items.
     */
    private ItemInformationCommonAdapter adapter;
    private ColumnDetailPresenter presenter;
    /**
     * Used when the intent carries no type; read by initViews and sensorDataPage.
     */
    private ColumnType columnType = ColumnType.MARKET_HOT;
    private Unbinder unbinder;


    /**
     * Stays false until the first renderDatas call. Until then showError replaces the page with
     * the error view; afterwards a failure keeps the shown list and only finishes the indicator
     * and shows a toast.
     */
    private boolean isInit;

    @Override
    public void showError(boolean isReload) {
        if (!isInit) {
            progressWidget.showError();
        }
        // isReload tells which kind of request failed, so the indicator that started it is the one
        // finished.
        if (isReload) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
        ToastUtil.getInstance().showToast("数据获取失败，请刷新重试");
    }

    @Override
    public void renderDatas(boolean isReload,List<InformationCommonBean> data) {

        if(isReload){
            smartRefreshLayout.finishRefresh();
            adapter.setItems(data,true);
            // On reload, fewer than 15 items marks the list complete. With 10 items load-more is
            // ended and content is shown; with 0 items load-more is ended and the empty view is
            // shown.
            if (data.size() < 15) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            if(data.size() == 0){
                progressWidget.showEmpty();
            }else {
                progressWidget.showContent();
            }
        }else {
            adapter.addItems(data,true,true);
            // On load-more the same 15-item threshold applies: 15 items keeps load-more available,
            // 14 ends it. Content is shown even when the batch is empty.
            if (data.size() >= 15) {
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            progressWidget.showContent();
        }
        if (!isInit) {
            isInit = true;
        }
    }

    /**
     * getType must run before initViews, since initViews reads columnType. The trace started first
     * is closed by activityCreateEndIns at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_columndetail);
        setStatusBarColor(0, true);
        unbinder = ButterKnife.bind(this);
        getType();

        initViews();

        sensorDataPage();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {

        // Pads the collapsing layout by the status bar height so its content starts below the
        // status bar.
        int statusBarHeight = SysUtils.getStatusBarHeight(this);
        View collLayout = findViewById(R.id.collLayout);
        collLayout.setPadding(0, statusBarHeight, 0, 0);

        columnNameTv.setText(columnType.name);
        introduceTv.setText(columnType.introduction);
        // Both intro views get the same text; click toggles which one is visible.
        thumbnailIntroduceTv.setText(columnType.introduction);

        // Created before the listeners are attached and before the first load, since every load
        // path calls presenter.loadData.
        presenter = new ColumnDetailPresenter(this, columnType.id);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true marks a reload; renderDatas and showError use the same flag to pick which
                // indicator to finish.
                presenter.loadData(true);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadData(false);
            }
        });

        adapter = new ColumnDetailAdapter(this);
        adapter.setSensorFromKey("ZX_COLUNM_ARTICLE");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Initial load. Until it succeeds isInit is false, so a failure shows the full-screen
        // error view.
        presenter.loadData(true);

        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The retry button in the error view switches back to the progress state and
                // reloads from the start.
                progressWidget.showProgress();
                presenter.loadData(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                SysUtils.px2dp(ColumnDetailActivity.this, verticalOffset);
                // verticalOffset is zero when expanded and negative as the bar collapses, so its
                // absolute value is compared. At -80 the detail header hides and the column name
                // becomes the title; at -30 the header returns and the title is cleared.
                if (Math.abs(verticalOffset) > 65) {
                    detailRl.setVisibility(View.INVISIBLE);
                    trueNameTv.setText(columnType.name);
                } else {
                    detailRl.setVisibility(View.VISIBLE);
                    trueNameTv.setText("");
                }
            }
        });
    }

    private void sensorDataPage() {
        // Sends one page-view event per column type; each of the five types has its own event
        // name.
        switch (columnType){
            case MARKET_HOT:
                SensorsAnalyticsData.track(this,"zx_column_scrd_page");
                break;
            case QUOTE:
                SensorsAnalyticsData.track(this,"zx_column_jgqb_page");
                break;
            case ZF:
                SensorsAnalyticsData.track(this,"zx_column_gsxt_page");
                break;
            case DEEP:
                SensorsAnalyticsData.track(this,"zx_column_sdyb_page");
                break;
            case STRATEGY:
                SensorsAnalyticsData.track(this,"zx_column_dscl_page");
                break;
        }
    }

    private void getType() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.get plus a cast takes whatever object was stored under TAG_TYPE, and a value
            // of another type makes the cast throw ClassCastException. A null intent or absent
            // extras keep the default.
            Object type = getIntent().getExtras().get(TAG_TYPE);
            if (type != null) {
                columnType = (ColumnType) type;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_introduce, R.id.iv_closeIntroduce, R.id.ll_thumbnailIntroduce})
    public void click(View view) {
        // The thumbnail intro and the full intro replace each other. Both directions send the same
        // zx_column_open event, and tapping the full intro or its close icon collapses it.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_thumbnailIntroduce:
                SensorsAnalyticsData.track(this,"zx_column_open");
                thumbnailIntroduceLayout.setVisibility(View.GONE);
                introduceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_introduce:
            case R.id.iv_closeIntroduce:
                SensorsAnalyticsData.track(this,"zx_column_open");
                introduceLayout.setVisibility(View.GONE);
                thumbnailIntroduceLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSub();
        // unbinder is set in onCreate by ButterKnife.bind; the null check covers the case where
        // that never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * This and the following lifecycle overrides only report to the networkbench instrumentation
     * agent around the super call and add no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }

    /**
     * id is passed to ColumnDetailPresenter, name fills the header and the collapsed title, and
     * introduction fills both intro views.
     */
    public enum ColumnType {
        MARKET_HOT(1, "市场热点", R.drawable.ic_info_column_scrd, "我们在盘前告诉你今天可能出现的热点，盘中有突发重磅带来的投资机会也会第一时间给你提醒！"),
        QUOTE(2, "机构情报", R.drawable.ic_info_column_hqbb, "曝光：机构内部会议纪要，游资操盘手的日记，著名金融研究所的投资报告！神秘的机构不再有秘密！"),
        ZF(3, "股市学堂", R.drawable.ic_info_column_zfjx, "假如每天不进步一点点，如何在股市里多赚一点点！我们为你铺一条从小白到牛散的进阶之路！"),
        DEEP(4, "深度研报", R.drawable.ic_info_column_sdyb, "最新政策通俗化解读，行业产业链精细分析，深度挖掘上市公司不可告人的秘密。"),
        STRATEGY(5, "导师策略", R.drawable.ic_info_column_dscl, "这里有知名财经大V，新浪金牌理财师，曾经的基金经理和券商投顾，和大量的草根牛散等，每日为你解盘，定制你的私人投资计划！");

        public int id;
        public String name;
        public int iconRes;
        public String introduction;

        ColumnType(int id, String name, int iconRes, String introduction) {
            this.id = id;
            this.name = name;
            this.iconRes = iconRes;
            this.introduction = introduction;
        }
    }
}
