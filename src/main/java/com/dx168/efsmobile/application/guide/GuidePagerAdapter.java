/*
 * Feeds the guide ViewPager: the page count is the size of GuidePageFragment.guideBgList, and each
 * position builds its page by index, so that list and build must agree on positions.
 */
package com.dx168.efsmobile.application.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One GuidePageFragment per guide picture, in the order of GuidePageFragment.guideBgList.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.build(position);
    }

    @Override
    public int getCount() {
        return GuidePageFragment.guideBgList.size();
    }
}
