/*
 * Shows one plate's ranking cell: the plate's name and rate, and the top stock's name, price
 * change and percent change, each coloured by the sign of its rate. setData stores the bean, and
 * the click handler later reads it. Tapping the cell first notifies an optional listener with the
 * stored position and bean, then opens InPlateRankActivity for that plate.
 */
package com.dx168.efsmobile.quote.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortevio.data.javabean.PlateRankBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.activity.InPlateRankActivity;

public class PlateContentItem extends LinearLayout {
    /**
     * Reported to the click listener; it stays 0 unless the two-argument setData supplies it.
     */
    private int itemPosition;
    private PlateItemClickListener plateItemClickListener;
    private PlateRankBean rankBean;

    TextView plateNameTxt;
    TextView plateRangeTxt;
     TextView stockNameTxt;
    TextView categoryPriceTxt;
    TextView categoryPercentTxt;

    /**
     * These hold colour resource IDs, not colour values; setData resolves them through
     * getResources().getColor on every call.
     */
    private int red;
    private int green;
    private int black;

    public PlateContentItem(Context context) {
        this(context, null);
    }

    public PlateContentItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateContentItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_plate_content_custom, this, true);
        plateNameTxt = (TextView) view.findViewById(R.id.tv_group_name);
        plateRangeTxt = (TextView) view.findViewById(R.id.tv_plate_range);
        stockNameTxt = (TextView) view.findViewById(R.id.tv_stock_name);
        categoryPriceTxt = (TextView) view.findViewById(R.id.tv_category_price_float);
        categoryPercentTxt = (TextView) view.findViewById(R.id.tv_category_price_float_percent);
        view.findViewById(R.id.ll_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (plateItemClickListener != null) {
                    plateItemClickListener.plateItemClickListener(itemPosition, rankBean);
                }
                // The activity launch runs whether or not a listener is set, and reads the bean
                // stored by the latest setData call.
                Intent intent = new Intent(getContext(),InPlateRankActivity.class);
                intent.putExtra("plate_ei",rankBean.getPlateEi());
                intent.putExtra("plate_name",rankBean.getPlateName());
                getContext().startActivity(intent);
            }
        });
        red = R.color.quote_rise_bg;
        green = R.color.quote_fall_bg;
        black = R.color.quote_equal_bg;

        ButterKnife.bind(this);
    }

    public void setData(PlateRankBean bean) {
        rankBean = bean;
        // The rate is scaled to percent in float, then passed through its string form so the
        // double keeps the float's printed digits; for example 0.0123 becomes "1.23" before
        // formatting with precision 2.
        plateRangeTxt.setText(QuoteUtil.formatPercent(Double.parseDouble("" + rankBean.getPlateRate() * 100), 2));
        plateNameTxt.setText(bean.getPlateName());
        stockNameTxt.setText(bean.getTopName());

        // With top rate r and top-price value p this computes p·r/(1+r), the amount by which p
        // exceeds p/(1+r); for r = 0.1 and p = 11 it gives 0.1 × 11 / 1.1 = 1.0.
        double topPrice = castToDouble(rankBean.getTopRate()) * castToDouble(rankBean.getTopLsPri()) / (1 + castToDouble(rankBean.getTopRate()));
        // The multiplication happens in float before widening, so a rate of 0.1 gives 10.
        double topPercent = castToDouble(rankBean.getTopRate() * 100);

        categoryPriceTxt.setText(QuoteUtil.formatWithPre(topPrice, 2));
        categoryPercentTxt.setText(QuoteUtil.formatWithPrePrecent(topPercent, 2));


        // Zero picks the neutral colour, positive the rise colour and anything else the fall
        // colour; NaN also lands on the fall colour, since both comparisons fail for it.
        int plateRateResId;
        if (rankBean.getPlateRate() == 0F) {
            plateRateResId = black;
        } else if (rankBean.getPlateRate() > 0F) {
            plateRateResId = red;
        } else {
            plateRateResId = green;
        }
        plateRangeTxt.setTextColor(getResources().getColor(plateRateResId));

        int topRateResId;
        if (rankBean.getTopRate() == 0F) {
            topRateResId = black;
        } else if (rankBean.getTopRate() > 0F) {
            topRateResId = red;
        } else {
            topRateResId = green;
        }
        // Price and percent both take the top rate's colour.
        categoryPriceTxt.setTextColor(getResources().getColor(topRateResId));
        categoryPercentTxt.setTextColor(getResources().getColor(topRateResId));
    }

    private double castToDouble(float f) {
        return Float.valueOf(f).doubleValue();
    }

    /**
     * Stores the position first so later clicks report it, then fills the views.
     */
    public void setData(PlateRankBean bean,int itemPosition) {
        this.itemPosition = itemPosition;
        setData(bean);
    }

    public void setPlateItemClickListener(PlateItemClickListener listener) {
        this.plateItemClickListener = listener;
    }

    public interface PlateItemClickListener {
        void plateItemClickListener(int itemPosition, PlateRankBean bean);
    }
}
