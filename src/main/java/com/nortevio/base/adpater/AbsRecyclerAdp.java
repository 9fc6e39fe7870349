/*
 * Base RecyclerView adapter that keeps its rows in one owned list, mItems, and binds each row
 * through hooks a subclass supplies: a layout id, a ViewHolder factory and setViewData. The
 * constructors store the context and build the LayoutInflater from it. The list-taking
 * constructors then preload items without notifying, since no view observes the adapter yet.
 * Mutators change mItems in place and call notifyDataSetChanged only when asked, so callers that
 * batch changes must notify themselves.
 */
package com.nortevio.base.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.base.constant.MessageType;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdp<T> extends RecyclerView.Adapter {

    /**
     * Final and never replaced, so getItems hands out this live list; edits made through it skip
     * any notification.
     */
    protected final List<T> mItems = new ArrayList<>();
    /**
     * Set only by init, and only when a context is given; getItemView relies on it.
     */
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Content kind passed in by two of the constructors; this base class only stores it.
     */
    protected MessageType type;

    protected AbsRecyclerAdp(Context context) {
        mContext = context;
        init();
    }

    public AbsRecyclerAdp(Context mContext, MessageType type) {
        this.mContext = mContext;
        this.type = type;
        init();
    }

    protected AbsRecyclerAdp(Context context, List<T> items) {
        mContext = context;
        init();
        addItems(items, true, false);
    }

    protected AbsRecyclerAdp(Context context, List<T> items, MessageType type) {
        mContext = context;
        this.type = type;
        init();
        addItems(items, true, false);
    }

    protected abstract int getItemLayoutId();

    protected View getItemView(ViewGroup parent) {
        // attachToRoot is false so RecyclerView, not the parent, adds the view; the parent is
        // still passed so the XML layout params are applied.
        return mInflater.inflate(getItemLayoutId(), parent, false);
    }

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A zero layout id means no row layout: null is returned and getViewHolder is not
        // consulted.
        return getItemLayoutId() == 0 ? null : getViewHolder(parent, viewType);
    }

    protected abstract void setViewData(RecyclerView.ViewHolder holder, T item);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument; a null
        // item is not bound.
        T item = getItem(holder.getAdapterPosition());
        if (item != null) {
            setViewData(holder, item);
        }
    }

    private void init() {
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    /**
     * 重置列表数据
     *
     * @param items
     * @param isNotify 是否更新列表
     */
    public void setItems(List<T> items, boolean isNotify) {
        mItems.clear();
        // The list is cleared first, so null or empty input leaves it empty; e.g. setItems(null,
        // true) empties the list and still refreshes the view.
        if (items != null && items.size() > 0) {
            addItems(items, true, isNotify);
        } else if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据源
     *
     * @param isNotify
     */
    public void clear(boolean isNotify) {
        mItems.clear();
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void addItem(T item, boolean isEnd, boolean isNotify) {
        // Null items are ignored; with isEnd false each item goes to index 0, so repeated calls
        // build the list in reverse call order.
        if (item != null) {
            if (isEnd) {
                mItems.add(item);
            } else {
                mItems.add(0, item);
            }
            if (isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    public void addItems(List<T> items, boolean isEnd, boolean isNotify) {
        // A null or empty list changes nothing and never notifies, even when isNotify is true.
        if (items != null && !items.isEmpty()) {
            if (isEnd) {
                mItems.addAll(items);
            } else {
                mItems.addAll(0, items);
            }
            if (isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public T getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    /**
     * 给子类实现
     **/
    public long getLoadMoreLong() {
        // Paging cursors read by AbsRefreshFrag.onLoadMore; the base returns 0 here and an empty
        // string below, and subclasses override them.
        return 0L;
    }

    public String getLoadMoreTag() {
        return "";
    }

    public List<T> getItems() {
        return mItems;
    }

}
