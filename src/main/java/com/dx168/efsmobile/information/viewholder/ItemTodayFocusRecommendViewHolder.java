/*
 * Holds the single content TextView of a recommendation row, looked up once so the adapter can set
 * its text on each bind.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dx168.efsmobile.R;

public class ItemTodayFocusRecommendViewHolder extends RecyclerView.ViewHolder {
    public TextView tvContent;

    public ItemTodayFocusRecommendViewHolder(View itemView) {
        super(itemView);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
