/*
 * Variant of the interest adapter that hides the best comment and picks its own card layouts for
 * article rows: view type 0 gets the common card, and any other non-banner type gets the video
 * card.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.viewholder.ItemInformationCommonViewHolder;
import com.dx168.efsmobile.information.viewholder.ItemInformationVideoViewHolder;

public class InterestHzgpAdapter extends InterestAdapter {
    public InterestHzgpAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean hideBestComment() {
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The five banner types go up unchanged, so InterestAdapter still builds the banner
        // holders and records the video banner holder.
        if (viewType == SpecialType.HOT_BANNER.getType()) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == SpecialType.AD_BANNER.getType()) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == SpecialType.BOOKS_BANNER.getType()) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == SpecialType.VIDEO_BANNER.getType()) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == SpecialType.AUDIO_BANNER.getType()) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_common_card, parent, false);
            viewHolder = new ItemInformationCommonViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_video_card, parent, false);
            viewHolder = new ItemInformationVideoViewHolder(itemView);
        }
        return viewHolder;
    }
}
