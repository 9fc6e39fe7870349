/*
 * Hosts a tab strip bound to a ViewPager of quote fragments, currently a single HSFragment tab,
 * and selects a tab according to a QuoteType. The type is read from the key_business_type argument
 * in onCreateView. A QuoteChooseEvent from the bus can later replace it, and also writes it back
 * into the arguments. initWithType applies the current type to the tabs. Hiding or showing the
 * fragment posts a QuoteNavigatorEvent.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.data.e.QuoteType;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.HomeEvent;
import com.dx168.efsmobile.home.QuoteNavigatorEvent;
import com.dx168.efsmobile.quote.adapter.StockTabFragmentAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class StockTabFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Titles pair with the fragments array by index; each tab needs one title and one fragment.
     */
    private List<String> titles = new ArrayList<>();
    private StockTabFragmentAdapter fragmentAdapter;
    private Unbinder unbinder;
    @BindView(R.id.tabs) XTabLayout tabs;
    @BindView(R.id.vp_quotes_custome) ViewPager tabViewPager;
    private QuoteType quoteType;

    /**
     * Tab positions inside the ViewPager.
     */
    private static final int INDEX_HS = 0;//沪深
    private static final int INDEX_HK = 1;//港股
    private static final int INDEX_US = 2;//美股

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.StockTabFragment", container);
        View view = inflater.inflate(R.layout.fragment_stock_tab, container, false);
        // The Unbinder returned here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Runs before onViewCreated, so quoteType is already set when the adapter is configured.
        initArgs();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.StockTabFragment");
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view, and unregistered in onDestroyView.
        BusProvider.getInstance().register(this);

        titles.add("沪深");

        // Size 1 matches the single title added above, with HSFragment at INDEX_HS (0).
        Fragment[] fragments = new Fragment[1];
        fragments[INDEX_HS] = new HSFragment();

        fragmentAdapter = new StockTabFragmentAdapter(getChildFragmentManager(),titles,fragments);
        // A missing argument leaves quoteType null, and the switch is skipped.
        if (quoteType != null) {
            switch (quoteType) {
                case USStock:
                    fragmentAdapter.setUkUsJump(true);
                    break;
                default:
                    break;
            }
        }
        tabViewPager.setAdapter(fragmentAdapter);
        // Tabs are created from the adapter here, so initWithType must come after this for
        // getTabAt to find them.
        tabs.setupWithViewPager(tabViewPager);
        initWithType();
    }

    private void initArgs() {
        if (getArguments() != null) {
            // The cast yields null when the key is absent.
            quoteType = (QuoteType) getArguments().getSerializable("key_business_type");
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super releases the view bindings while the view still exists.
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe public void onChooseBusinessEvent(HomeEvent.QuoteChooseEvent event) {
        if (getArguments() != null) {
            // The new type is written back into the arguments, so initArgs reads the latest choice
            // when the view is recreated.
            getArguments().putSerializable("key_business_type", event.type);
        }
        quoteType = event.type;
        initWithType();
    }

    private void initWithType() {
        // The flag is cleared on every call, then only HSStock has a tab action.
        fragmentAdapter.setUkUsJump(false);
        if (quoteType != null) {
            switch (quoteType) {
                case HSStock:
                    // The null check covers a tab index that the strip does not have.
                    if (tabs.getTabAt(INDEX_HS) != null) {
                        tabs.getTabAt(INDEX_HS).select();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding posts the negated value (-3) and showing posts 3, so listeners can tell the two
        // directions apart.
        if (hidden) {
            Log.d("quotesub", StockTabFragment.class.getSimpleName() + hidden);
            BusProvider.getInstance().post(new QuoteNavigatorEvent(-3));
        } else {
            Log.d("quotesub", StockTabFragment.class.getSimpleName() + hidden);
            BusProvider.getInstance().post(new QuoteNavigatorEvent(3));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.StockTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.StockTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.quote.fragment.StockTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.quote.fragment.StockTabFragment");
    }
}
