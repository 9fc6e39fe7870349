/*
 * Hosts the quotes screen: a single stock tab shown through a FragmentSwitcher in
 * rl_fragment_content, plus a search icon that opens SearchActivity on its stock tab. The fragment
 * registers on the Otto bus when its view is made and unregisters when the view is destroyed.
 * Hiding and showing post a QuoteNavigatorEvent with -1 or 1. Like pause and resume, they also end
 * or start the mket_page analytics page screen.
 */
package com.dx168.efsmobile.quote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.QuoteNavigatorEvent;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.widgets.FragmentSwitcher;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class QuoteNavigatorFrament extends BaseFragment {

  private final static int INDEX_STOCK = 0;
  /**
   * Maps a switcher index to its tab view id; index 0 is the stock tab, so any index passed to
   * switchFragment must be 0.
   */
  private final static int[] QUOTE_NAIGATOR_IDS = { R.id.tv_stock};
  @BindView(R.id.tv_stock) TextView mTvStock;
  @BindView(R.id.iv_chat) ImageView tvChat;
  @BindView(R.id.iv_search) ImageView ivSearch;

  private FragmentSwitcher switcher;
  private StockTabFragment mStockTabFragment;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(QuoteNavigatorFrament.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament", container);
    View view = inflater.inflate(R.layout.fragment_quote_navigator, container, false);
    // Binding has to come before initView, which uses tvChat.
    ButterKnife.bind(this, view);
    BusProvider.getInstance().register(this);
    initView();
    NBSFragmentSession.fragmentOnCreateViewEnd(QuoteNavigatorFrament.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament");
    return view;
  }

  private void initView() {
    // A new StockTabFragment and switcher are made on every view creation, with the child added
    // under the tag StockTabFragment.
    mStockTabFragment = new StockTabFragment();
    switcher =
        new FragmentSwitcher(getChildFragmentManager(), R.id.rl_fragment_content);

    switcher.addFragment(mStockTabFragment, "StockTabFragment");

    // Selecting the stock tab here also sends the Stock_Tab click event each time the view is
    // built.
    switchFragment(INDEX_STOCK);
    // The chat icon keeps its space in the layout but is not shown.
    tvChat.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BusProvider.getInstance().unregister(this);
  }

  @OnClick({ R.id.tv_stock }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_stock:
        switchFragment(INDEX_STOCK);
        break;
      default:
        break;
    }
  }
  @OnClick(R.id.iv_search)
  public void onSearchClick(){
    Intent intent = new Intent();
    intent.setClass(getActivity(), SearchActivity.class);
    // tab_index tells SearchActivity to open on the stock search tab.
    intent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
    startActivity(intent);
  }

  private void switchFragment(int index) {
    switcher.switchToFragment(index);
    // The analytics event is keyed by the tab's view id, not by the index.
    if (QUOTE_NAIGATOR_IDS[index] == R.id.tv_stock) {
      SensorsAnalyticsData.sensorsCommonClick(QuoteNavigatorFrament.this.getActivity(),"Stock_Tab");
    }
  }

  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(QuoteNavigatorFrament.this.getClass().getName(), this.isVisible());
    super.onPause();
    // Pause and resume bracket the mket_page screen time; onHiddenChanged does the same when the
    // fragment is hidden or shown without pausing.
    SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "mket_page");
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(QuoteNavigatorFrament.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament");
    super.onResume();
    SensorsAnalyticsData.sensorsPageScreenStart(getActivity(),"mket_page");
    NBSFragmentSession.fragmentSessionResumeEnd(QuoteNavigatorFrament.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament");
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      Log.d("quotesub", QuoteNavigatorFrament.class.getSimpleName() + hidden);
      // Posts -1 on hide and 1 on show for QuoteNavigatorEvent subscribers.
      BusProvider.getInstance().post(new QuoteNavigatorEvent(-1));
      SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(),"mket_page");
    } else {
      Log.d("quotesub", QuoteNavigatorFrament.class.getSimpleName() + hidden);
      BusProvider.getInstance().post(new QuoteNavigatorEvent(1));
      SensorsAnalyticsData.sensorsPageScreenStart(getActivity(),"mket_page");
    }
  }
         /**
          * onCreate and onStart call super between NBS trace and session calls named with this
          * class.
          */
         public NBSTraceUnit _nbs_trace;public void onCreate(Bundle savedInstanceState) {NBSTraceEngine.startTracingInFragment(QuoteNavigatorFrament.this.getClass().getName());super.onCreate(savedInstanceState);    NBSFragmentSession.fragmentOnCreateEnd(QuoteNavigatorFrament.this.getClass().getName());}public void onStart() { NBSFragmentSession.getInstance().fragmentSessionStarted(QuoteNavigatorFrament.this.getClass().getName(),"com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament"); super.onStart();NBSFragmentSession.fragmentStartEnd(QuoteNavigatorFrament.this.getClass().getName(),"com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament");}
    }
