/*
 * Shows the recommendations as a three-column grid with dividers and a close button, and redraws
 * rows when the watchlist changes by listening on the bus. It registers on the bus before the base
 * class builds the view and unregisters after the base has torn it down, so onCustomChange runs
 * only while this fragment has a view. The close button stores the current time and then posts
 * CloseTodaySelectEvent.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.base.utils.ViewUtils;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.TodaySelectAdapter;
import com.dx168.efsmobile.quote.adapter.TodaySelectInCustomAdapter;
import com.dx168.efsmobile.utils.Util;
import com.squareup.otto.Subscribe;

public class TodaySelectInCustomFragment extends TodaySelectFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before super.onCreateView, so an event arriving before the adapter
        // exists is dropped by the null check in refreshCustomCheckStatus.
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after super.onDestroyView keeps bus events arriving until the base has
        // stopped the request and the quote feed.
        BusProvider.getInstance().unregister(this);
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        // The close time is saved before the event is posted, so whatever handles the event can
        // already read the stored time.
        ViewUtils.setOnClickListener(view.findViewById(R.id.iv_close), v -> {
            SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Close_Recommend");
            Util.saveCloseTodaySelectDate(getActivity(), System.currentTimeMillis());
            BusProvider.getInstance().post(new Event.CloseTodaySelectEvent());
        });
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDivider(activity, 1, 1, getResources().getColor(R.color.quote_dark_black));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_today_select_in_custom;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity, 3);
    }

    @Override
    protected TodaySelectAdapter getAdapter() {
        return new TodaySelectInCustomAdapter(activity);
    }

    @Subscribe
    public void onCustomChange(Event.CustomCategoriesChangeEvent event){
        refreshCustomCheckStatus(event);
    }
}
