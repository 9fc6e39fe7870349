/*
 * Base for ArrayAdapter-backed list adapters that keeps a selection list beside the items.
 * Selection holds item objects matched by equals, not positions, so the remove overrides also drop
 * removed items from mSelect to keep the two in step. Every method here that changes the
 * selection, and most that change the items, ends with notifyDataSetChanged so rows redraw their
 * selected state. Subclasses read that state through getItemSelected or getItemViewSelectType.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends ArrayAdapter<T> {
    private Context mContext;
    private LayoutInflater mInflater;

    //item选中和取消选中
    public static final int TYPE_UNSELECT = 0;
    public static final int TYPE_SELECT = 1;
    private boolean mSelectedMode;
    /**
     * Selected items; most add paths check contains first so an item is held once.
     */
    private List<T> mSelect = new ArrayList<>();

    public BaseAdapter(Context context) {
        this(context, (List<T>) null);
    }

    public BaseAdapter(Context context, List<T> items) {
        super(items);
        // The application context is stored, so inflation and resource lookups here do not keep an
        // activity alive.
        this.mContext = context.getApplicationContext();
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Context getContext() {
        return this.mContext;
    }

    public LayoutInflater getInflater() {
        return this.mInflater;
    }

    public Resources getResources() {
        return this.mContext.getResources();
    }

    public boolean isSelectedMode() {
        return this.mSelectedMode;
    }

    public void setSelectedMode(boolean isSelectedMode) {
        // Switching mode clears the selection; setting the same mode again leaves selection and
        // views untouched.
        if (this.mSelectedMode != isSelectedMode) {
            this.mSelectedMode = isSelectedMode;
            this.mSelect.clear();
            this.notifyDataSetChanged();
        }

    }

    public void addAll(int index, List<T> list) {
        getItems().addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * Replaces every item, but mSelect is left as it is.
     */
    public boolean clearAddAll(List<T> list) {
        getItems().clear();
        boolean addRet = getItems().addAll(list);
        notifyDataSetChanged();
        return addRet;
    }

    @Override
    public boolean remove(@NonNull Object object) {
        mSelect.remove(object);
        return super.remove(object);
    }

    public boolean removeAll(List<T> list) {
        mSelect.removeAll(list);
        boolean removeRet = getItems().removeAll(list);
        notifyDataSetChanged();
        return removeRet;
    }

    @Override
    @NonNull
    public T remove(int location) {
        // The bounds check guards only the selection lookup; the removal itself is always passed
        // to the parent for any index.
        if (location >= 0 && location < getCount()) {
            mSelect.remove(getItem(location));
        }
        return super.remove(location);
    }

    public boolean getItemSelected(int position) {
        return getItemViewSelectType(position) == TYPE_SELECT;
    }

    public int getItemViewSelectType(int position) {
        // Selection works by equality, so two equal items at different positions report the same
        // state.
        return mSelect.contains(getItem(position)) ? TYPE_SELECT : TYPE_UNSELECT;
    }

    public void singleSelected(int position) {
        if (position >= 0 && position < getItems().size()) {
            mSelect.clear();
            mSelect.add(getItem(position));
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike the position overload, this adds t even when it is not in the adapter, and does not
     * check for duplicates.
     */
    public void singleSelected(T t) {
        mSelect.clear();
        mSelect.add(t);
        notifyDataSetChanged();
    }

    public void selected(T t) {
        if (!mSelect.contains(t)) {
            mSelect.add(t);
        }
        notifyDataSetChanged();
    }

    public void invertSelected(T t) {
        if (!mSelect.contains(t)) {
            mSelect.add(t);
        } else {
            mSelect.remove(t);
        }
        notifyDataSetChanged();
    }

    public void selected(int position) {
        if (!mSelect.contains(getItem(position))) {
            mSelect.add(getItem(position));
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the item at position; calling it twice restores the earlier state.
     */
    public void invertSelected(int position) {
        if (mSelect.contains(getItem(position))) {
            mSelect.remove(getItem(position));
        } else {
            mSelect.add(getItem(position));
        }
        notifyDataSetChanged();
    }

    public void clearSelect() {
        mSelect.clear();
        notifyDataSetChanged();
    }

    public void selectAll(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!mSelect.contains(list.get(i))) {
                mSelect.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            if (!mSelect.contains(getItem(i))) {
                mSelect.add(getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The size check is a fast reject, and the loop then confirms that each item is selected. With
     * no items and nothing selected this returns true.
     */
    public boolean isSelectAll() {
        if (mSelect.size() != getCount()) {
            return false;
        }
        for (int i = 0; i < getCount(); ++i) {
            if (!mSelect.contains(getItem(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flips each position once, so an item that appears at two positions flips twice and ends
     * unchanged; e.g. an unselected A at positions 0 and 2 is added, then removed.
     */
    public void invertAll() {
        for (int i = 0; i < getCount(); i++) {
            if (mSelect.contains(getItem(i))) {
                mSelect.remove(getItem(i));
            } else {
                mSelect.add(getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller's changes alter the selection without a redraw.
     */
    public List<T> getSelected() {
        return mSelect;
    }

    /**
     * Drops every item equal to a selected one, then empties the selection, and returns whether
     * any item was removed.
     */
    public boolean removeSelectedAll() {
        boolean removed = super.getItems().removeAll(mSelect);
        mSelect.clear();
        notifyDataSetChanged();
        return removed;
    }
}
