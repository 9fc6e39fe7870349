/*
 * Splits a list of quote categories into HZQuotesPriceFragment pages of three, using at most the
 * first twelve, so there are never more than four pages. setContent replaces the list, and because
 * every page reports POSITION_NONE, all pages are rebuilt and given fresh slices. tagString is
 * handed to each page when it is instantiated.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.nortevio.data.javabean.BaseQuoteBean;
import com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment;

import java.util.ArrayList;
import java.util.List;

public class HZQuotesPricePagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private String tagString = "";
    private List categories = new ArrayList();

    public HZQuotesPricePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setContent(List<BaseQuoteBean> content) {
        this.categories = content;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return new HZQuotesPriceFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment may be restored from saved state rather than new from getItem, so its slice
        // is set here. With 7 categories, page 2 gets subList(6, 7) and start index 6.
        HZQuotesPriceFragment fragment = (HZQuotesPriceFragment) super.instantiateItem(container, position);
        //每页3条数据
        if (position * 3 <= categories.size()) {
            List<BaseQuoteBean> cs = categories.subList(position * 3, Math.min(position * 3 + 3, categories.size()));
            fragment.setCategories(cs, categories, position * 3);
        }
        fragment.setTagString(tagString);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces existing pages to be recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Capped at 12 items: 7 categories give ceil(7/3.0) = 3 pages, and 20 give 4.
        return categories == null ? 0 : (int) Math.ceil((categories.size() < 12 ? categories.size() : 12) / 3.0);
    }


    public String getTagString() {
        return tagString;
    }

    /**
     * Only pages instantiated afterwards receive the new tag.
     */
    public void setTagString(String tagString) {
        this.tagString = tagString;
    }
}
