/*
 * Supplies one page per stock-pool entry to a ViewPager, each page a new StockPoolItemFragment
 * that receives its position and entry as arguments. The state pager adapter may destroy
 * off-screen pages and ask for them again, so getItem builds a fresh fragment each time instead of
 * caching one.
 */
package com.dx168.efsmobile.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.data.HomeStockPoolInfo;
import com.dx168.efsmobile.home.StockPoolItemFragment;

import java.util.List;

public class StockPoolAdapter  extends FragmentStatePagerAdapter {
    private List<HomeStockPoolInfo.DataBean> list;
    public StockPoolAdapter(FragmentManager fm, List<HomeStockPoolInfo.DataBean> list) {
        super(fm);
        this.list = list;
    }
    @Override
    public Fragment getItem(int i) {
        StockPoolItemFragment fragment = new StockPoolItemFragment();
        Bundle bundle = new Bundle();
        // These are the argument keys the page fragment is given; the entry must be Parcelable to
        // travel in the bundle.
        bundle.putInt("indexTag", i );
        bundle.putParcelable("objTag", list.get(i));
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

}
