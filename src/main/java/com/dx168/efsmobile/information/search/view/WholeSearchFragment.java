/*
 * Shows a four-page tabbed search screen: a ViewPager fed by a FragmentAdapter with multiple,
 * stock, article and topic search pages, tied to an XTabLayout. onViewCreated registers with the
 * Otto bus, reads the boot flag and starting page from the arguments, then builds the pages.
 * onDestroyView unregisters from the bus. A SearchTabChangeEvent on the bus switches the visible
 * page, and each page the user selects is reported to analytics.
 */
package com.dx168.efsmobile.information.search.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.information.search.SearchStockFragment;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.quote.Event;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class WholeSearchFragment extends BaseFragment{
    /**
     * Argument key for the boolean boot flag; this fragment reads it and passes it on, unchanged,
     * to the stock search page.
     */
    public static final String TAG_BOOT = "tagBoot";

    /**
     * Argument key for the page shown first; it defaults to 0 when absent.
     */
    public static final String TAB_INDEX = "tab_index";
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    private FragmentAdapter fragmentAdapter;
    private boolean isBootFromAi = false;
    private int tabIndex;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_search_whole;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events only arrive while the
        // view exists and vpContent is bound.
        BusProvider.getInstance().register(this);
        // Without arguments, isBootFromAi stays false and tabIndex stays 0.
        if (getArguments() != null) {
            isBootFromAi = getArguments().getBoolean(TAG_BOOT, false);
            tabIndex = getArguments().getInt(TAB_INDEX, 0);
        }
        initView();

    }

    private void initView() {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are added in the same order, so index i in both lists is one page;
        // positions 0 to 3 match the analytics switch below.
        titles.add(SearchTypeEnum.Multiple.getTip());
        fragments.add(new MultipleSearchFragment());

        titles.add(SearchTypeEnum.Stock.getTip());
        SearchStockFragment searchStockFragment = new SearchStockFragment();
        // The stock page gets its own Bundle that carries only the boot flag.
        Bundle b = new Bundle();
        b.putBoolean(TAG_BOOT, isBootFromAi);
        searchStockFragment.setArguments(b);
        fragments.add(searchStockFragment);

        titles.add(SearchTypeEnum.Acticle.getTip());
        fragments.add(SearchActicleFragment.newInstance(SearchTypeEnum.Acticle.getIndex()));

        titles.add(SearchTypeEnum.Topic.getTip());
        fragments.add(SearchActicleFragment.newInstance(SearchTypeEnum.Topic.getIndex()));

        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        vpContent.setAdapter(fragmentAdapter);
        // A limit equal to the page count (4) keeps every page alive, so switching tabs does not
        // recreate them.
        vpContent.setOffscreenPageLimit(fragments.size());
        tab.setupWithViewPager(vpContent);
        // The listener is added after this call, so the starting page is not reported to
        // analytics.
        vpContent.setCurrentItem(tabIndex);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 3 are not tracked.
                switch (position) {
                    case 0:
                        SensorsAnalyticsData.track(getActivity(), "home_search_all");
                        break;
                    case 1:
                        SensorsAnalyticsData.track(getActivity(), "home_search_stock");
                        break;
                    case 2:
                        SensorsAnalyticsData.track(getActivity(), "home_search_article");
                        break;
                    case 3:
                        SensorsAnalyticsData.track(getActivity(), "home_search_topic");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onSearchTabChange(Event.SearchTabChangeEvent event) {
        // event.searchType is used directly as the page position, so it must follow the page order
        // built in initView.
        if (event != null) {
            vpContent.setCurrentItem(event.searchType);
        }
    }
}
