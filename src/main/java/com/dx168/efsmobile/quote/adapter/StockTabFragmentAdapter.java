/*
 * Gives a ViewPager a fixed array of ready-made fragments, with titles taken by the same index; no
 * page is created here.
 */
package com.dx168.efsmobile.quote.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the quote tab: titles.get(i) labels fragments[i].
 */
public class StockTabFragmentAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    /**
     * The page count comes from this array, so titles needs at least as many entries or
     * getPageTitle throws.
     */
    private final Fragment[] fragments;
    /**
     * Set while the quote tab is opened for US stocks; no page reads it while 沪深 is the only one.
     */
    private boolean ukUsJump;

    public StockTabFragmentAdapter(FragmentManager fm, List<String> titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setUkUsJump(boolean ukUsJump) {
        this.ukUsJump = ukUsJump;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance every time; FragmentPagerAdapter calls getItem only when the
        // fragment manager has no fragment yet for that position.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
