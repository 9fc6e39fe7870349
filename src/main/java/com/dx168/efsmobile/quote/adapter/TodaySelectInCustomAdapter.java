/*
 * Cells of today's picks for the narrow three-across strip above the watch list. Binding is done
 * by TodaySelectAdapter, and then the stock title row is hidden.
 */
package com.dx168.efsmobile.quote.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Today's picks above the watch list: three cells in a row, too narrow for the pick's reason.
 */
public class TodaySelectInCustomAdapter extends TodaySelectAdapter {

    public TodaySelectInCustomAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This runs on every bind, after the base binding, so whatever visibility the base gave
        // the title, a recycled cell always ends with it gone.
        holder.tvStockTitle.setVisibility(View.GONE);
    }
}
