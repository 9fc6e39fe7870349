/*
 * Shows a list of AdBanner items in a RecyclerView row: the constructor binds the AdBannerView
 * field through ButterKnife, and each feedData call hands the whole list to that view and tags it
 * with a fixed source string.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.banner.AdBanner;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.AdBannerView;

import java.util.List;

public class ADBannerHolder extends RecyclerView.ViewHolder implements SpecialHolderImpl<List<AdBanner>> {

    public static final int LAYOUT_ID = R.layout.item_interest_ad_banner;
    @BindView(R.id.ad_banner)
    AdBannerView adBanner;

    public ADBannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void feedData(List<AdBanner> data) {
        adBanner.setData(data);
        adBanner.setFromTag("zx_bannerdj");
    }
}
