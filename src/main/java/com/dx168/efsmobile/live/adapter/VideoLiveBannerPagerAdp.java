/*
 * Pages a list of banner beans, one VideoLiveBannerFrag per entry, with each fragment given its
 * bean under the "VC_ENTITY" key. Until setData runs the list is null, so getCount reports no
 * pages and getTag returns null. hasSetData lets callers tell an adapter that was never filled
 * from one that was given an empty list.
 */
package com.dx168.efsmobile.live.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nortevio.base.adpater.AbsStatePagerAdp;
import com.nortevio.base.base.NavHelper;
import com.nortevio.data.live.VideoLiveBannerBean;
import com.dx168.efsmobile.live.VideoLiveBannerFrag;

import java.util.List;

public class VideoLiveBannerPagerAdp extends AbsStatePagerAdp{

    private List<VideoLiveBannerBean> list;

    /**
     * Set to true by every setData call, even one with a null or empty list; only setHasSetData
     * clears it.
     */
    private boolean hasSetData = false;

    public VideoLiveBannerPagerAdp(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public void setData(List<VideoLiveBannerBean> list) {
        hasSetData = true;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = NavHelper.obtainArg("", "VC_ENTITY", list.get(position));
        return Fragment.instantiate(mContext, VideoLiveBannerFrag.class.getName(), bundle);
    }

    @Override
    public String getTag(int position) {
        // Pages are tagged by bean id rather than by position, so two beans with the same id get
        // the same tag.
        return list == null ? null : String.valueOf(list.get(position).id);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public boolean isHasSetData() {
        return hasSetData;
    }

    public void setHasSetData(boolean hasSetData) {
        this.hasSetData = hasSetData;
    }
}
