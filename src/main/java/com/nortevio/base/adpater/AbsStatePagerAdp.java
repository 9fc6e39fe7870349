/*
 * Subclasses assign fragments and titles in matching order, and the adapter only reads them. It
 * reports no pages while fragments is null, and once titles is set it must have an entry for every
 * fragment.
 */
package com.nortevio.base.adpater;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * A pager of the fragments and titles that a subclass fills in, page i showing fragments[i] under
 * titles[i].
 */
public abstract class AbsStatePagerAdp extends FragmentStatePagerAdapter {
    protected Context mContext;
    protected List<Fragment> fragments;
    protected String[] titles;

    public AbsStatePagerAdp(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }

    public String[] getTitles() {
        return titles;
    }

    public String getTag(int position) {
        // String.valueOf turns a missing title into the text "null", so without titles every page
        // gets the same tag.
        return String.valueOf(getPageTitle(position));
    }
}
