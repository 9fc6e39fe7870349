/*
 * Stand-in for the EasyRecyclerView library (not served): a RecyclerView inside a
 * SwipeRefreshLayout, and an array adapter whose view holders are given their item to show.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> objects = new ArrayList<>();
    protected final Context context;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // This counts the items only; the library also counts its header and footer views here.
        return objects.size();
    }

    public int getCount() {
        return objects.size();
    }

    public List<T> getAllData() {
        // The live list is handed out, so changes to it skip the notify calls, unlike the library,
        // which returns a copy.
        return objects;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public void add(T object) {
        objects.add(object);
        notifyItemInserted(objects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        objects.addAll(index, collection);
        notifyItemRangeInserted(index, collection.size());
    }

    public void remove(int position) {
        objects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }
}
