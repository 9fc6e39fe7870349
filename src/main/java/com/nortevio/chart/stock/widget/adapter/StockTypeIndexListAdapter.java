/*
 * Feeds an AbsListView with one TextView row per StockKeyValueCombine, showing its value text.
 * Rows are recycled: layout and style are set only when a row is first built, while the text is
 * set on every getView call. A change to the styling code therefore reaches new rows only.
 */
package com.nortevio.chart.stock.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.widget.lineTypeNew.StockKeyValueCombine;

import java.util.List;

/**
 * The rows of the line-type popup: one centred text a line type, in the given order.
 */
public class StockTypeIndexListAdapter extends BaseAdapter {
    private final Context context;
    private final List<StockKeyValueCombine> items;

    /**
     * @param isTj whether the popup also lists the tj type; the rows look the same either way
     */
    public StockTypeIndexListAdapter(Context context, List<StockKeyValueCombine> items, boolean isTj) {
        this.context = context;
        // The list is kept, not copied, so the caller's changes to it show after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StockKeyValueCombine getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are taken to be the TextViews that this method built.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 40dp converted to pixels with the current display density.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The theme colour is read once per new row, so recycled rows keep the colour they
            // were built with.
            textView.setTextColor(CommonThemeConfig.themeConfig.lineType.text_color);
        }
        textView.setText(getItem(position).getValue());
        return textView;
    }
}
