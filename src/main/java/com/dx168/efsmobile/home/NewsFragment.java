/*
 * Hosts the news section as a ViewPager of five tabs with a SlidingTabLayout strip above it.
 * initView fills two parallel lists, titles and fragments, whose indexes must match. A tab's title
 * is also the key used to jump to it, both from the KEY_TAB_NAME argument and from a NavigateEvent
 * on the bus. Page selections are sent to analytics, and the news_page screen timer starts and
 * ends with resume, pause, show and hide.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.widget.SlidingTabLayout;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainEvent;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.entity.ColumnIds;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
@NBSInstrumented
public class NewsFragment extends BaseFragment {

    /**
     * Argument key holding a tab title; switchWithTabName selects the tab whose title equals it.
     */
    public static final String KEY_TAB_NAME = "key_tab_name";
    public NBSTraceUnit _nbs_trace;
    private Unbinder unbinder;
    private FragmentAdapter newsFragmentAdapter;
    /**
     * fragments and titles are built in step, so index i of one matches index i of the other and
     * pager position i.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    @BindView(R.id.stl_news)
    SlidingTabLayout stlNews;
    @BindView(R.id.vp_news_content)
    ViewPager vpNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.home.NewsFragment",
                container);
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so NavigateEvent arrives only while
        // the pager exists.
        BusProvider.getInstance().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.home.NewsFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The first three tabs take their titles from enum names and the last two from string
        // resources.
        titles.add(ArticleTagIds.ArticleTag_189.getName());
        // Only this first tab passes an article tag; the next two pass null for it.
        fragments.add(HomeNewsContentFragment.NESINSTANCE(ColumnIds.Column_130, ArticleTagIds.ArticleTag_189));

        titles.add(ColumnIds.Column_134.getName());
        fragments.add(HomeNewsContentFragment.NESINSTANCE(ColumnIds.Column_134, null));

        titles.add(ColumnIds.Column_274.getName());
        fragments.add(HomeNewsContentFragment.NESINSTANCE(ColumnIds.Column_274, null));

        //七天24小时快讯
        titles.add(getString(R.string.home_news_724));
        fragments.add(new NewsExpressFragment());

        //自定义快讯
        titles.add(getString(R.string.home_news_custom));
        fragments.add(new CustomNewsFragment());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        newsFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        vpNews.setAdapter(newsFragmentAdapter);
        stlNews.setViewPager(vpNews);

        // The jump from the argument runs before the page listener below is added, so this first
        // selection sends no analytics event.
        if (getArguments() != null) {
            String tabName = getArguments().getString(KEY_TAB_NAME);
            switchWithTabName(tabName);
        }

        vpNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Positions follow the add order in initView: 0 tag 189, 2 Column_274, 3 the 7x24
                // list, 4 custom. Reordering tabs needs these cases changed too. Each page picked
                // is tracked once.
                if (2 == position) {
                    SensorsAnalyticsData.sensorsCommonClick(activity, "news_msjp");
                }

                // Position 1 falls to default, and position 2 is reported only by the click call
                // above, so neither sends a track event here.
                switch (position) {
                    case 0:
                        SensorsAnalyticsData.track(activity, "news_tt");
                        break;
                    case 3:
                        SensorsAnalyticsData.track(activity, "news_24");
                        break;
                    case 4:
                        SensorsAnalyticsData.track(activity, "news_costom");
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Subscribe
    public void onNavigateEvent(MainEvent.NavigateEvent event) {
        // Only NEWS navigation with a String argument switches tabs; other types and argument
        // kinds are ignored.
        if (event.type == MainActivity.NavigateType.NEWS) {
            if (event.args instanceof String) {
                String tabName = (String) event.args;
                switchWithTabName(tabName);
            }
        }
    }

    private void switchWithTabName(String tabName) {
        // Linear scan for the first title equal to tabName; an unknown name leaves the current
        // page unchanged, and TextUtils.equals does not throw on null.
        for (int i = 0; i < titles.size(); i++) {
            if (TextUtils.equals(tabName, titles.get(i))) {
                vpNews.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab strip and pager and stops bus events for this view.
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dx168.efsmobile.home.NewsFragment");
        super.onResume();
        // Starts the news_page screen timer; onPause ends it.
        SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "news_page");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.home.NewsFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "news_page");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide do not call onResume or onPause, so the timer is also ended and restarted
        // on hidden changes.
        if (hidden) {
            SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "news_page");
        } else {
            SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "news_page");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace and session hooks surround the super call here and in onResume, onPause, onStart
        // and onCreateView.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.NewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.NewsFragment");
    }
}
