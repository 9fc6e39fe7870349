/*
 * Wraps a list of fragments and an optional list of titles, both given at construction; pages are
 * looked up by index in the first list and titles in the second.
 */
package com.dx168.efsmobile.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments. Titles are optional: with a null list, or one shorter
 * than the fragments, the missing titles are null.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as no pages, so no page is requested.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With titles ["A"] and two fragments, page 1 gets a null title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
