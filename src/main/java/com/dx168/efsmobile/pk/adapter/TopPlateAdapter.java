/*
 * Renders each plate as one grid item: a marker from the sign of its rate, its name in a color
 * chosen by position, and its rate scaled by 100 for DataHelper.setRate. It follows the same rules
 * as RateDiffAdapter.
 */
package com.dx168.efsmobile.pk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.utils.DataHelper;
import com.nortevio.data.pk.PlateRate;
import com.dx168.efsmobile.R;

public class TopPlateAdapter extends BaseRecyclerViewAdapter<PlateRate.Plate> {
    private Context context;
    public TopPlateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_pk_plate;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlateRate.Plate bean) {
        ImageView ivIndicate = (ImageView) holder.getView(R.id.item_pk_plate_iv);
        // A positive rate shows the up marker, a negative rate the down marker, and exactly zero
        // the flat marker.
        if (bean.getRate() > 0) {
            ivIndicate.setImageResource(R.drawable.ic_triangle_up_red);
        } else if (bean.getRate() < 0) {
            ivIndicate.setImageResource(R.drawable.ic_triangle_down_green);
        } else {
            ivIndicate.setImageResource(R.drawable.ic_rectangle_equal);
        }
        holder.setText(R.id.item_pk_plate_name,bean.getName());
        // Odd positions (the right column of the two-column grid) get red names, and even
        // positions get blue.
        if (holder.getAdapterPosition() % 2 == 1) {
            ((TextView)holder.getView(R.id.item_pk_plate_name)).setTextColor(ContextCompat.getColor(context,R.color.pk_red));
        } else {
            ((TextView)holder.getView(R.id.item_pk_plate_name)).setTextColor(ContextCompat.getColor(context,R.color.pk_blue));
        }
        TextView tvRate = (TextView) holder.getView(R.id.item_pk_plate_rate_tv);
        // The rate is scaled by 100 before formatting; for example, -0.005 is passed as -0.5.
        DataHelper.setRate(tvRate,bean.getRate() * 100);
    }
}
