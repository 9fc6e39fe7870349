/*
 * Shows one HotTrack item using the row rendering inherited from HotTrackingAdapter.ViewHolder,
 * then overrides the num label with fixed text and a normal typeface.
 */
package com.dx168.efsmobile.information.viewholder;

import android.graphics.Typeface;
import android.view.View;

import com.nortevio.data.information.HotTrack;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.adapter.HotTrackingAdapter;

public class HotTrackBannerHolder extends HotTrackingAdapter.ViewHolder implements SpecialHolderImpl<HotTrack> {

    public static final int LAYOUT_ID = R.layout.item_interest_hot_banner;


    private HotTrack data;

    public HotTrackBannerHolder(View itemView) {
        super(itemView.getContext(), itemView);
        // Taps before any feedData are ignored. Otherwise the id is passed to the inherited
        // onItemClick, the tap is tracked, and the same data is fed again so that setView and the
        // label overrides are reapplied.
        itemView.setOnClickListener(view -> {
            if (data != null) {
                onItemClick(data.id);
                SensorsAnalyticsData.track(itemView.getContext(), "zx_cnxh_ryzz");
                feedData(data);
            }
        });

    }

    @Override
    public void feedData(HotTrack data) {
        this.data = data;
        setView(data, 0);
        num.setText("热议 ");
        // 设置字体不加粗
        num.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
