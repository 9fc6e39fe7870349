/*
 * Caches every view of a common information row in public fields, each found once with
 * findViewById, so an adapter can fill them on each bind. Most views come in pairs suffixed 1 and
 * 2, each with its own title, datetime/read-number text and quote view, plus a shared
 * related-stock container and a best-comment text. The holder sets no text or visibility itself,
 * so which pair shows is left to the caller.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.SimpleQuoteView;

public class ItemInformationCommonViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llTitleImage1;
    public LinearLayout llTitleContent2;
    public TextView tvTitle1;
    public TextView tvTitle2;
    public LinearLayout llRelatedStock;
    public TextView tvContent2;
    public TextView tvDatetimeReadnum1;
    public TextView tvDatetimeReadnum2;
    public TextView tvBestComment;
    public ImageView ivPicture1;
    public SimpleQuoteView simpleQuoteView1;
    public SimpleQuoteView simpleQuoteView2;

    public ItemInformationCommonViewHolder(View itemView) {
        super(itemView);
        // The casts assume that the layout's views have these types: a mismatched type throws
        // ClassCastException when the holder is created, and a missing id leaves the field null.
        llTitleImage1 = (LinearLayout) itemView.findViewById(R.id.ll_title_image_1);
        llTitleContent2 = (LinearLayout) itemView.findViewById(R.id.ll_title_content_2);
        tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title_1);
        tvTitle2 = (TextView) itemView.findViewById(R.id.tv_title_2);
        llRelatedStock = (LinearLayout) itemView.findViewById(R.id.ll_related_stock);
        tvContent2 = (TextView) itemView.findViewById(R.id.tv_content_2);
        tvDatetimeReadnum1 = (TextView) itemView.findViewById(R.id.tv_datetime_readnum_1);
        tvDatetimeReadnum2 = (TextView) itemView.findViewById(R.id.tv_datetime_readnum_2);
        ivPicture1 = (ImageView) itemView.findViewById(R.id.iv_picture_1);
        simpleQuoteView1 = (SimpleQuoteView) itemView.findViewById(R.id.simpleQuoteView1);
        simpleQuoteView2 = (SimpleQuoteView) itemView.findViewById(R.id.simpleQuoteView2);
        tvBestComment = (TextView) itemView.findViewById(R.id.tv_best_comment);
    }
}
