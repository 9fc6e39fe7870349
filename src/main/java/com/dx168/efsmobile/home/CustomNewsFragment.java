/*
 * Hosts a tab strip over a ViewPager with two pages: the custom stock news list for article tag
 * 186, then the custom announcement list. Views are bound in onCreateView, and the pages are built
 * in onViewCreated once the bound views exist. They are unbound in onDestroyView. The remaining
 * lifecycle overrides only wrap their super calls with instrumentation.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.tools.widget.SlidingTabLayout;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CustomNewsFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.stl_news)
    SlidingTabLayout stlNews;
    @BindView(R.id.vp_news_content)
    ViewPager vpNews;
    private Unbinder unbinder;
    private FragmentAdapter newsFragmentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.home.CustomNewsFragment", container);
        View inflate = inflater.inflate(R.layout.fragment_custom_news, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.home.CustomNewsFragment");
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * titleList and fragmentList are parallel lists: the title at index i labels the page at index
     * i, so both must be added to in the same order.
     */
    private void initView() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        titleList.add("新闻");
        fragmentList.add(
                CustomStockNewsFragment.NESINSTANCE(ArticleTagIds.ArticleTag_186)
        );

        titleList.add("公告");
        fragmentList.add(new CustomAnnouncementFragment());

        // The child fragment manager is used so the two pages live inside this fragment and not in
        // the host activity.
        newsFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, titleList);
        vpNews.setAdapter(newsFragmentAdapter);
        // The tab strip is attached only after the pager has its adapter.
        stlNews.setViewPager(vpNews);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets stlNews and vpNews to null, so they must not be used after this point.
        unbinder.unbind();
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
                "com.dx168.efsmobile.home.CustomNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.home.CustomNewsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.CustomNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.CustomNewsFragment");
    }
}
