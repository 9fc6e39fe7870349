/*
 * Hosts a two-page ViewPager of child fragments and keeps it in step with a SegmentedGroup of
 * tabs, in both directions. onCreateView inflates and binds the layout and registers with the
 * event bus. onViewCreated then builds the pages, adapter, listeners and double-tap bindings, and
 * onDestroyView tears them down. Resuming, becoming unhidden and selecting page 0 ask the first
 * page to reload and record analytics for whichever page shows, and the first two also trigger the
 * "information_page_bullet" launch handler. The search button opens SearchActivity with a tab
 * index picked from the current page.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.LaunchActivityHandler;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.utils.DoubleClickToTop;
import com.dx168.efsmobile.widgets.CommonStatusBar;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class InfoFragment extends BaseFragment {

    @BindView(R.id.common_status_bar)
    CommonStatusBar statusBar;

    @BindView(R.id.tab_info)
    SegmentedGroup tabInfo;

    @BindView(R.id.vp_info)
    ViewPager vpInfo;

    private FragmentAdapter infoAdapter;

    private List<Fragment> fragments;

    private List<String> titles;

    private Unbinder unbinder;

    /**
     * Kept apart from the fragments list so reloadFocusData can reach the first page directly,
     * without a cast.
     */
    private HZFocusFragment hzFocusFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end tracing calls bracket inflation and binding so the session times view
        // creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.InfoFragment", container);
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // Binding has to happen here, because initView runs from onViewCreated and dereferences
        // statusBar, tabInfo and vpInfo straight away.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroyView.
        BusProvider.getInstance().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.InfoFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        statusBar.setBackgroundColor(getResources().getColor(R.color.color_info_commonBack));
        // Titles and fragments are parallel lists: index i of each is page i. That index must also
        // match the i-th child of tabInfo, since both listeners below map positions to child
        // indexes.
        titles = new ArrayList<String>() {
            {
                add("汇智看点");
                add("热议追踪");
            }
        };

        hzFocusFragment = new HZFocusFragment();
        fragments = new ArrayList<Fragment>() {
            {
                add(hzFocusFragment);
                add(new HotTrackingFragment());
            }
        };
        infoAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        vpInfo.setAdapter(infoAdapter);
        // Maps the checked id back to a child index by linear scan. For example, checking the
        // second child gives i = 1, so the pager moves to page 1. An id matching no child leaves
        // the page unchanged.
        tabInfo.setOnCheckedChangeListener((group, checkedId) -> {
            if (tabInfo != null) {
                for (int i = 0; i < tabInfo.getChildCount(); i++) {
                    if (tabInfo.getChildAt(i).getId() == checkedId) {
                        vpInfo.setCurrentItem(i);
                        return;
                    }
                }
            }
        });
        vpInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if(tabInfo != null) {
                    // Checking the tab fires the checked-change listener above, which asks the
                    // pager for this same position.
                    tabInfo.check(tabInfo.getChildAt(position).getId());
                }
                // Each page records its page and tab events plus the shared "news_page" event.
                // Only page 0 also reloads its data. Other positions record nothing.
                switch (position){
                    case 0:
                        SensorsAnalyticsData.track(getContext(), "zx_hzkd_page");
                        SensorsAnalyticsData.track(getContext(), "zx_hzkd_tab");
                        SensorsAnalyticsData.track(getContext(), "news_page");
                        reloadFocusData();
                        break;
                    case 1:
                        SensorsAnalyticsData.track(getContext(), "zx_ryzz_page");
                        SensorsAnalyticsData.track(getContext(), "zx_ryzz_tab");
                        SensorsAnalyticsData.track(getContext(), "news_page");
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These two bindings are undone by the matching unBind calls in onDestroyView.
        DoubleClickToTop.getInstance().bind(tabInfo.getChildAt(0));
        DoubleClickToTop.getInstance().bind(tabInfo.getChildAt(1));
        // Registers this fragment with the launch handler. The launch itself is requested later,
        // from onResume and onHiddenChanged.
        LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "information_page_bullet").register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unBind calls must come before unbinder.unbind(), which sets tabInfo to null.
        DoubleClickToTop.getInstance().unBind(tabInfo.getChildAt(0));
        DoubleClickToTop.getInstance().unBind(tabInfo.getChildAt(1));
        LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "information_page_bullet").unregister();
        BusProvider.getInstance().unregister(this);
        // From here on the view fields are null, which is why the listeners and onResume check
        // tabInfo and vpInfo before using them.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.InfoFragment");
        super.onResume();
        // Safe to call at any time, because reloadFocusData checks the hidden and added state
        // itself.
        reloadFocusData();
        if(isVisible()) {
            SensorsAnalyticsData.track(getActivity(), "news_page");
            if(vpInfo != null) {
                // Page 1 records its own event. Any other page, including 0, records the first
                // page's event.
                if(vpInfo.getCurrentItem() == 1) {
                    SensorsAnalyticsData.track(getContext(), "zx_ryzz_page");
                }else {
                    SensorsAnalyticsData.track(getContext(), "zx_hzkd_page");
                }
            }
        }

        if(isAdded() && !isHidden()) {
            LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "information_page_bullet").launch();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.InfoFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment does not call onHiddenChanged on its child fragments, so the state
        // is forwarded by hand, but only to the first page.
        if(fragments != null && fragments.size() > 0) {
            fragments.get(0).onHiddenChanged(hidden);
        }
        // When hiding, this does nothing, since isHidden() already returns true inside this
        // callback.
        reloadFocusData();
        if(!hidden) {
            SensorsAnalyticsData.track(getActivity(), "news_page");
            if(vpInfo != null) {
                if(vpInfo.getCurrentItem() == 1) {
                    SensorsAnalyticsData.track(getContext(), "zx_ryzz_page");
                }else {
                    SensorsAnalyticsData.track(getContext(), "zx_hzkd_page");
                }
            }else {
                SensorsAnalyticsData.track(getContext(), "zx_ryzz_page");
            }
        }
        if(isAdded() && !hidden) {
            LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "information_page_bullet").launch();
        }
    }

    private void reloadFocusData() {
        // Reloads only when this fragment is shown and the first page exists and is attached.
        if(!this.isHidden() && hzFocusFragment != null && hzFocusFragment.isAdded()) {
            hzFocusFragment.autoReload();
        }
    }

    @OnClick(R.id.iv_search)
    public void onSearchClicked() {
        Intent intent = new Intent();
        // Page 0 maps to SearchTypeEnum.Acticle's index, and any other page to Topic's, passed
        // under the "tab_index" extra.
        intent.putExtra("tab_index", vpInfo.getCurrentItem() == 0 ? SearchTypeEnum.Acticle.getIndex() : SearchTypeEnum.Topic.getIndex());
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
        // The event name follows the same page-0-or-other rule as the tab index.
        SensorsAnalyticsData.track(getContext(), vpInfo.getCurrentItem() == 0 ? "zx_search1" : "zx_search2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it; onStart brackets super.onStart
        // the same way.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.InfoFragment");
    }
    public NBSTraceUnit _nbs_trace;

    
}
