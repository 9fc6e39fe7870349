/*
 * Shows the recommendations as a vertical list with dividers on the search screen, and redraws
 * rows when the watchlist changes. Bus registration brackets the base class's view lifecycle the
 * same way as the grid variant, and adds made here are logged under the search event by the base
 * class.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.TodaySelectAdapter;
import com.dx168.efsmobile.quote.adapter.TodaySelectInSearchAdapter;
import com.squareup.otto.Subscribe;

public class TodaySelectInSearchFragment extends TodaySelectFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the base builds the view and unregistered after it is destroyed, so
        // watchlist events reach this fragment only while it has a view.
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }
    @Subscribe
    public void onCustomChange(Event.CustomCategoriesChangeEvent event){
        refreshCustomCheckStatus(event);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_today_select_in_search;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected TodaySelectAdapter getAdapter() {
        return new TodaySelectInSearchAdapter(activity);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDivider(activity, 0, 1, getResources().getColor(R.color.quote_dark_black));
    }
}
