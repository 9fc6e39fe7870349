/*
 * Hosts two switchable screens in one container: a CustomExpandListFragment built for the ALL tag
 * and a StockTabFragment, with two header labels acting as tabs. initView creates the
 * FragmentSwitcher and both fragments, registers them and shows the first one. Each tab click
 * calls swithTab with an index and a dark/gray color pair, so the active label is drawn dark and
 * the other gray. The search icon opens SearchActivity on its stock tab, and the bindings taken in
 * onCreate are released in onDestroy.
 */
package com.dx168.efsmobile.quote.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.customequote.QuoteTag;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.fragment.CustomExpandListFragment;
import com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament;
import com.dx168.efsmobile.quote.fragment.StockTabFragment;
import com.dx168.efsmobile.widgets.FragmentSwitcher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 自选 行情 页面容器
 */
@NBSInstrumented
public class CustomAndQuoteActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.icon_back)
    ImageView iconBack;
    @BindView(R.id.center_view)
    View centerView;
    @BindView(R.id.tv_custom)
    TextView tvCustom;
    @BindView(R.id.tv_quote)
    TextView tvQuote;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_fragment_content)
    FrameLayout rlFragmentContent;

    private CustomExpandListFragment customExpandListFragment;
    private StockTabFragment quoteNavigatorFrament;
    private FragmentSwitcher switcher;
    /**
     * Returned by ButterKnife.bind in onCreate. onDestroy calls unbind on it, so it must be set
     * before the activity can be destroyed.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_and_quote);
        unbinder = ButterKnife.bind(this);
        super.setStatusBarColor(Color.WHITE, false);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // Created lazily so an existing switcher is reused rather than replaced.
        if (switcher == null) {
            switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.rl_fragment_content);
        }

        if (customExpandListFragment==null) {
            customExpandListFragment = new CustomExpandListFragment();
            Bundle bundle = new Bundle();
            // The tag with id 0 and code ALL is passed to the fragment and is also used to build
            // the fragment's initial quote list.
            QuoteTag instCodeSQ = new QuoteTag();
            instCodeSQ.TagID = 0L;
            instCodeSQ.TagName = "全部";
            instCodeSQ.TagCode = "ALL";
            bundle.putParcelable("instCodeSQ", instCodeSQ);
            bundle.putParcelableArrayList("quote_list", QuoteUtil.convertToCustomQuote(this, instCodeSQ, false, false));
            bundle.putBoolean("is_future_jump", false);
            bundle.putBoolean("is_ukus_jump", false);
            customExpandListFragment = new CustomExpandListFragment();
            customExpandListFragment.setArguments(bundle);
        }

        if (quoteNavigatorFrament == null) {
            quoteNavigatorFrament = new StockTabFragment();
        }

        // Registration order fixes the indices that swithTab receives: onCustomClick passes 0 and
        // onQuoteClick passes 1.
        switcher.addFragment(customExpandListFragment, CustomExpandListFragment.class.getSimpleName());
        switcher.addFragment(quoteNavigatorFrament, QuoteNavigatorFrament.class.getSimpleName());

        // Starts on the custom tab, with its label dark and the quote label gray.
        swithTab(0,R.color.search_content_common_dark,R.color.search_content_common_gray);
    }

    /**
     * Shows the fragment at curTab and recolors both labels from color resource ids, not ARGB
     * values; e.g. onQuoteClick passes 1, gray for custom and dark for quote.
     */
    private void swithTab(int curTab,int customColor,int quoteColor) {
        switcher.switchToFragment(curTab);

        tvCustom.setTextColor(getResources().getColor(customColor));
        tvQuote.setTextColor(getResources().getColor(quoteColor));
    }

    @OnClick(R.id.tv_custom)
    public void onCustomClick() {
        swithTab(0,R.color.search_content_common_dark,R.color.search_content_common_gray);
    }

    @OnClick(R.id.tv_quote)
    public void onQuoteClick() {
        swithTab(1,R.color.search_content_common_gray,R.color.search_content_common_dark);
    }

    @OnClick(R.id.icon_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_search)
    public void onSearchClick() {
        Intent intent=new Intent();
        // tab_index carries the index of the stock search type so SearchActivity opens on that
        // tab.
        intent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
        intent.setClass(CustomAndQuoteActivity.this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound view fields and removes the click listeners; a second call
        // throws, so it must run only once per bind.
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to NBS before the normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These overrides only bracket the superclass lifecycle calls with NBS begin and end hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
