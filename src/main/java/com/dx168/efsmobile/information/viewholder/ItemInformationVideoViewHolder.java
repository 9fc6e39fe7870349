/*
 * Caches the title, the datetime/play-number text and the rounded cover image of a video row in
 * public fields, each found once in the constructor, so an adapter can bind each row without
 * repeated findViewById calls.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.home.widget.roundedimageview.RoundedImageView;

public class ItemInformationVideoViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public TextView tvDatetimePlaynum;
    public RoundedImageView rivVideoCover;

    public ItemInformationVideoViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvDatetimePlaynum = (TextView) itemView.findViewById(R.id.tv_datetime_playnum);
        rivVideoCover = (RoundedImageView) itemView.findViewById(R.id.riv_video_cover);
    }
}
