/*
 * Shows today's focus items in a tabbed pager of detail pages, with banner ads laid over those
 * pages. One presenter loads the item list and calls back into this fragment's loading, error,
 * empty and data methods. Each callback builds the pager adapter if none exists, or rebuilds it
 * when the trade-day flag changes, then pushes state into every TodayFocusDetailFragment child. A
 * second presenter fetches the banners on their own and stores them in a field; later list
 * callbacks push them to the pages again, so the pages get banners whichever answer comes first. A
 * history-list pick arrives through the bus and reloads with a new date; the bus registration in
 * parseArgument is undone in onDestroy.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.DxActivity;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.HistoryFocusActivity;
import com.dx168.efsmobile.information.adapter.TodayFocusTabStatePagerAdp;
import com.dx168.efsmobile.information.presenter.FocusPresenter;
import com.dx168.efsmobile.information.view.IFocusView;
import com.dx168.efsmobile.quote.Event;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TodayFocusFragment extends BaseFragment implements IFocusView<InformationCommonBean> {

    /**
     * Created in parseArgument, so it is null until then; the load and refresh methods check for
     * null before using it.
     */
    private FocusPresenter presenter;

    private ViewPager vpMain;
    private XTabLayout tablayTodayFocus;
    private TextView tvTitle;

    /**
     * Holds the last trade-day flag the presenter reported, and each new value is compared with it
     * to decide on a rebuild. It starts false, which matches the updateAdapter(false) calls made
     * by showLoading and showError.
     */
    private boolean isTradeDay;
    /**
     * Stays null until the banner request answers; setBannerData skips while it is null or empty.
     */
    private List<DxActivity> banners = null;
    /**
     * A null adapter tells every presenter callback that the pager has not been built yet.
     */
    private TodayFocusTabStatePagerAdp adapter = null;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_today_focus;
    }

    @Override
    protected void stepAllViews(View view) {
        vpMain = (ViewPager) view.findViewById(R.id.vp_main);
        tablayTodayFocus = (XTabLayout) view.findViewById(R.id.tablay_today_focus);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        ViewUtils.setOnClickListener(view.findViewById(R.id.iv_back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // A date picked on the history screen comes back to this fragment as a bus event, handled
        // in onHistoryFocusListClick.
        ViewUtils.setOnClickListener(view.findViewById(R.id.iv_right_more), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsAnalyticsData.track(getActivity(), "zx_today_morelist");
                startActivity(new Intent(getActivity(), HistoryFocusActivity.class));
            }
        });
    }

    @Override
    protected void parseArgument(Bundle savedInstanceState) {
        BusProvider.getInstance().register(this);

        // Both presenters answer on their own schedule, so the list may arrive before or after the
        // banners.
        presenter = new FocusPresenter(this, MessageType.TYPE_TODAY_FOCUS);

        requestTodayFocusBanner();
        loadRefresh();
    }

    private void requestTodayFocusBanner() {
        // Only showDatas is handled, so a failed or empty banner answer leaves any stored banners
        // as they are.
        FocusPresenter fp = new FocusPresenter(new IFocusView<DxActivity>() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void showLoading(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showError(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showEmpty(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showDatas(MessageType messageType, LoadType loadType, List<DxActivity> dataList) {
                banners = dataList;
                setBannerData();
            }

            @Override
            public void showData(MessageType messageType, LoadType loadType, DxActivity dxActivity) {

            }

            @Override
            public void showData(MessageType messageType, LoadType loadType, List dataList, boolean isTradingDate) {

            }

            @Override
            public void showEmpty(MessageType messageType, LoadType loadType, boolean isTradingDate) {

            }
        }, MessageType.TYPE_FOCUS_AD);
        fp.onCreated();
    }

    /**
     * Only reaches pages that already exist; pages created later get the banners from the next
     * error, empty or data callback.
     */
    private void setBannerData() {
        if (ArrayUtils.isEmpty(banners)) {
            return;
        }

        List<Fragment> fragments = getFragments();
        if (ArrayUtils.isEmpty(fragments)) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof TodayFocusDetailFragment) {
                TodayFocusDetailFragment todayFocusDetailFragment = (TodayFocusDetailFragment) fragment;
                todayFocusDetailFragment.setBannerData(banners);
            }
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * A new adapter replaces every page, because its titles depend on the trade-day flag. Setting
     * the offscreen limit to the page count keeps every page alive, so getFragments can reach each
     * one. Nothing happens while the fragment is not attached.
     */
    public void updateAdapter(boolean isTradingDate) {

        if (!isAdded()) {
            return;
        }

        adapter = new TodayFocusTabStatePagerAdp(getChildFragmentManager(), activity, isTradingDate);
        int count = adapter.getTitles().length;


        vpMain.setAdapter(adapter);
        vpMain.setOffscreenPageLimit(count);

        tablayTodayFocus.setupWithViewPager(vpMain);
        vpMain.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 send a tracking event; any other position sends none.
                switch (position) {
                    case 0:
                        SensorsAnalyticsData.track(getActivity(), "zx_today_befor_page");
                        break;
                    case 1:
                        SensorsAnalyticsData.track(getActivity(), "zx_today_between_page");
                        break;
                    case 2:
                        SensorsAnalyticsData.track(getActivity(), "zx_today_after_page");
                        break;
                }
            }
        });
    }

    /**
     * Besides the first load, this also runs after a history pick, once the presenter has its new
     * request date.
     */
    public void loadRefresh() {
        if (null != presenter) {
            presenter.onCreated();
        }
    }

    public void loadPullToRefresh() {
        if (null != presenter) {
            presenter.loadPullToRefresh();
        }
    }


    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {
        // Builds non-trade-day pages so the loading state has pages to show on; pages created
        // later miss this call.
        if (adapter == null) {
            updateAdapter(false);
        }
        List<Fragment> fragments = getFragments();
        if (ArrayUtils.isEmpty(fragments)) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof TodayFocusDetailFragment) {
                TodayFocusDetailFragment todayFocusDetailFragment = (TodayFocusDetailFragment) fragment;
                todayFocusDetailFragment.showLoading(loadType);
            }
        }
    }

    /**
     * Passes the stored trade-day flag, because this callback carries none of its own.
     */
    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        if (adapter == null) {
            updateAdapter(false);
        }
        switchToolbar();

        List<Fragment> fragments = getFragments();
        if (ArrayUtils.isEmpty(fragments)) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof TodayFocusDetailFragment) {
                TodayFocusDetailFragment todayFocusDetailFragment = (TodayFocusDetailFragment) fragment;
                todayFocusDetailFragment.setBannerData(banners);
                todayFocusDetailFragment.showError(isTradeDay);
            }
        }
    }

    /**
     * Returns null when detached, and callers treat null the same as an empty list. The child
     * manager can hold fragments of other types, hence the instanceof checks in the callers.
     */
    public List<Fragment> getFragments() {
        return isAdded() ? getChildFragmentManager().getFragments() : null;
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType, boolean isTradingDate) {
        // For example, if the first answer reports a trade day while isTradeDay is still false,
        // the pages are rebuilt as trade-day tabs, the flag becomes true, the tab strip shows and
        // the pager opens page 0.
        if (this.isTradeDay != isTradingDate || adapter == null) {
            updateAdapter(isTradingDate);
        }
        // Must be stored before switchToolbar, which reads the field and not the argument.
        this.isTradeDay = isTradingDate;
        switchToolbar();

        List<Fragment> fragments = getFragments();
        if (ArrayUtils.isEmpty(fragments)) {
            return;
        }


        // Only trade days reset the pager to its first page; otherwise the current page is kept.
        if (isTradeDay) {
            vpMain.setCurrentItem(0);
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof TodayFocusDetailFragment) {
                TodayFocusDetailFragment todayFocusDetailFragment = (TodayFocusDetailFragment) fragment;
                todayFocusDetailFragment.setBannerData(banners);
                todayFocusDetailFragment.showEmpty(isTradingDate);
            }
        }
    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, List<InformationCommonBean> dataList) {
    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, InformationCommonBean informationCommonBean) {
    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, List<InformationCommonBean> dataList, boolean isTradingDate) {
        if (this.isTradeDay != isTradingDate || adapter == null) {
            updateAdapter(isTradingDate);
        }
        this.isTradeDay = isTradingDate;
        // The adapter may have just been rebuilt, so this push can find no pages yet; the loop
        // below pushes the banners again.
        setBannerData();
        switchToolbar();

        List<Fragment> fragments = getFragments();
        if (ArrayUtils.isEmpty(fragments)) {
            // The pager adds its pages at its first layout, which can come after the answer.
            if (isAdded()) {
                // The retried call finds isTradeDay equal to its argument and the adapter set, so
                // it does not rebuild again; it only waits for the pages to appear.
                vpMain.post(() -> showData(messageType, loadType, dataList, isTradingDate));
            }
            return;
        }

        // The split lists start empty, so when dataList is null or empty every module page still
        // gets an empty list.
        List<InformationCommonBean> commentList = new ArrayList<>();
        List<InformationCommonBean> guonewsList = new ArrayList<>();
        List<InformationCommonBean> bigeventList = new ArrayList<>();

        if (!ArrayUtils.isEmpty(dataList)) {
            // On trade days, open the tab matching the first item's recommend module
            if (isTradeDay) {
                InformationCommonBean commonBean = dataList.get(0);
                // A null first item counts as module 0. For example, a first item of module 3
                // opens page 2, and a first item of module 1 opens page 0.
                switch (commonBean == null ? 0 : commonBean.recommendModule) {
                    case 2:
                        vpMain.setCurrentItem(1);
                        break;
                    case 3:
                        vpMain.setCurrentItem(2);
                        break;
                    default:
                        vpMain.setCurrentItem(0);
                        break;
                }
            }

            for (InformationCommonBean informationCommonBean : dataList) {
                // Null items map to -1 and, like items outside modules 1 to 3, end up in none of
                // the split lists; they still reach module 0 pages through the full list.
                switch (informationCommonBean == null ? -1 : informationCommonBean.recommendModule) {
                    case 1:
                        commentList.add(informationCommonBean);
                        break;
                    case 2:
                        guonewsList.add(informationCommonBean);
                        break;
                    case 3:
                        bigeventList.add(informationCommonBean);
                        break;
                }
            }
        }

        // Module 0 shows the full list, modules 1..3 show their own items
        for (Fragment fragment : fragments) {
            if (fragment instanceof TodayFocusDetailFragment) {
                TodayFocusDetailFragment todayFocusDetailFragment = (TodayFocusDetailFragment) fragment;
                todayFocusDetailFragment.setBannerData(banners);

                // Pages whose module is not 0 to 3 get no data from this call.
                switch (todayFocusDetailFragment.getRecommendModule()) {
                    case 0:
                        todayFocusDetailFragment.setData(dataList,isTradingDate);
                        break;
                    case 1:
                        todayFocusDetailFragment.setData(commentList,isTradingDate);
                        break;
                    case 2:
                        todayFocusDetailFragment.setData(guonewsList,isTradingDate);
                        break;
                    case 3:
                        todayFocusDetailFragment.setData(bigeventList,isTradingDate);
                        break;
                }
            }
        }
    }

    /**
     * The title and the tab strip are never shown together: a trade day shows the tabs, any other
     * day shows the title.
     */
    private void switchToolbar() {
        ViewUtils.setVisibility(tvTitle, isTradeDay ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(tablayTodayFocus, isTradeDay ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onHistoryFocusListClick(Event.HistoryFocusListClickEvent event) {
        // A null event gives an empty date. A pick made before parseArgument has created the
        // presenter is ignored.
        String newDate = event == null ? "" : event.date;
        if (null != presenter) {
            presenter.setRequestDate(newDate);
            loadRefresh();
        }
    }
}
