/*
 * Adapts AbsRecyclerAdp to a single row type. Its holder hook wraps getItemView in a
 * BaseViewHolder, and its bind hook passes that holder and the item to convert.
 */
package com.dx168.efsmobile.pk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nortevio.base.adpater.AbsRecyclerAdp;

import java.util.List;

/**
 * A one-layout list on AbsRecyclerAdp: every row inflates getItemLayoutId into a BaseViewHolder
 * and is filled by convert.
 */
public abstract class BaseRecyclerViewAdapter<T> extends AbsRecyclerAdp<T> {

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * Replaces the rows with datas and redraws the list.
     */
    public void setDatas(List<T> datas) {
        setItems(datas, true);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(parent));
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, T item) {
        // The cast relies on getViewHolder returning a BaseViewHolder; a subclass that overrides
        // getViewHolder has to keep returning one.
        convert((BaseViewHolder) holder, item);
    }
}
