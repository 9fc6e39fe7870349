/*
 * Caches the datetime and content TextViews of a history-focus row in public fields, so an adapter
 * can fill them without repeated lookups.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dx168.efsmobile.R;

public class ItemHistoryFocusViewHolder extends RecyclerView.ViewHolder {

    public TextView tvDatetime;
    public TextView tvContent;

    public ItemHistoryFocusViewHolder(View itemView) {
        super(itemView);
        tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
