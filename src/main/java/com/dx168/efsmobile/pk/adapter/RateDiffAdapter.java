/*
 * Renders each (rate, day count) pair as one grid item. The marker comes from the sign of the
 * rate, the rate is scaled by 100 for DataHelper.setRate, and the colors of the day label
 * alternate by position.
 */
package com.dx168.efsmobile.pk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.utils.DataHelper;
import com.dx168.efsmobile.R;

public class RateDiffAdapter extends BaseRecyclerViewAdapter<Pair<Float, Integer>> {

    private Context context;

    public RateDiffAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_pk_diff;
    }

    @Override
    protected void convert(BaseViewHolder holder, Pair<Float, Integer> bean) {
        ImageView ivIndicate = (ImageView) holder.getView(R.id.item_pk_indicate_iv);
        // Only the sign of the rate chooses the marker: up for positive, down for negative, and
        // the flat marker for exactly zero.
        if (bean.first > 0) {
            ivIndicate.setImageResource(R.drawable.ic_triangle_up_red);
        } else if (bean.first < 0) {
            ivIndicate.setImageResource(R.drawable.ic_triangle_down_green);
        } else {
            ivIndicate.setImageResource(R.drawable.ic_rectangle_equal);
        }
        TextView tvRate = (TextView) holder.getView(R.id.item_pk_rate_tv);
        // The rate is multiplied by 100 before formatting; for example, 0.0123 is passed as 1.23.
        DataHelper.setRate(tvRate, bean.first * 100);
        // The label wraps the day count, so a second value of 5 gives "大盘5日".
        holder.setText(R.id.item_pk_market_date,"大盘" + String.valueOf(bean.second) + "日");
        // In the two-column grid, odd positions (the right column) get the red background and
        // text, and even positions (the left column) get blue.
        if (holder.getAdapterPosition() % 2 == 1) {
            holder.getView(R.id.item_pk_market_date).setBackgroundResource(R.drawable.bg_pk_red);
            ((TextView)holder.getView(R.id.item_pk_market_date)).setTextColor(ContextCompat.getColor(context,R.color.pk_red));
        } else {
            holder.getView(R.id.item_pk_market_date).setBackgroundResource(R.drawable.bg_pk_blue);
            ((TextView)holder.getView(R.id.item_pk_market_date)).setTextColor(ContextCompat.getColor(context,R.color.pk_blue));
        }
    }
}
