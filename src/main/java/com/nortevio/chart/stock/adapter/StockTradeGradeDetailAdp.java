/*
 * Binds stock trade rows in a RecyclerView, in one of two forms chosen by the MessageType given at
 * construction. AVG_EXT_INDEX_TRADE_GRADE shows price levels and AVG_EXT_INDEX_TRADE_DETAIL shows
 * individual trades. That type picks the item layout and the holder class, and setViewData fills
 * each holder branch from a StockTradeGradeDetail. The previous close and the row height are read
 * at bind time, so they must be set before rows bind to take effect.
 */
package com.nortevio.chart.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.model.StockTradeGradeDetail;

public class StockTradeGradeDetailAdp extends AbsRecyclerAdp<StockTradeGradeDetail> {
    /**
     * Passed to DataHelper.setValueNum as the comparison value for each displayed price; 0 until
     * setPreClPri is called.
     */
    private double preClPri;
    /**
     * Exact pixel height given to every grade row; 0 until set.
     */
    private int itemHeight;

    public StockTradeGradeDetailAdp(Context context, MessageType type){
        super(context, type);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setPreClPri(double preClPri) {
        this.preClPri = preClPri;
    }

    @Override
    protected int getItemLayoutId() {
        int layoutId = 0;
        // `type` comes from the base class and fixes the layout for the adapter's whole life.
        switch (type){
            case AVG_EXT_INDEX_TRADE_GRADE:
                layoutId = R.layout.item_trade_grade;
                break;
            case AVG_EXT_INDEX_TRADE_DETAIL:
                layoutId = R.layout.item_trade_detail;
                break;
            default:
        }
        return layoutId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (type){
            case AVG_EXT_INDEX_TRADE_GRADE:
                holder = new TradeGradeViewHolder(getItemView(parent));
                break;
            case AVG_EXT_INDEX_TRADE_DETAIL:
                holder = new TradeDetailViewHolder(getItemView(parent));
                break;
            default:
        }
        return holder;
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, StockTradeGradeDetail item) {
        // Branches on the holder's class, which getViewHolder chose from the same type.
        if(holder instanceof TradeGradeViewHolder){
            TradeGradeViewHolder mHolder = (TradeGradeViewHolder) holder;
            int position = mHolder.getAdapterPosition();
            // Width fills the parent and height is forced to itemHeight on every bind, replacing
            // the layout's own height.
            mHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            // Only adapter position 4, the fifth row, gets the bottom-edge background, and every
            // other row gets the frameless one.
            mHolder.itemView.setBackgroundResource(position == 4 ? R.drawable.bg_item_bottom_no_pressed : R.drawable.bg_item_no_frame_no_pressed);
            DataHelper.setText(mHolder.tvTradeGrade, item.tradeGrade);
            // Prices of zero or below count as absent: an empty string is measured for sizing and
            // 0 is shown.
            boolean tradePriceValid = item.tradePrice > 0;
            String tradePrice  = tradePriceValid ? DataHelper.setNum(null, item.tradePrice) : "";
            // The size is derived from the formatted price text with 11 as the base, so longer
            // prices can get a different size.
            float textSize = DataHelper.getBigScalePriceTextSize(tradePrice, 11);
            DataHelper.setTextSize(mHolder.tvTradePrice, tradePrice, textSize);
            DataHelper.setValueNum(mHolder.tvTradePrice, tradePriceValid ? item.tradePrice : 0, preClPri, true);

            // Unlike prices, a zero amount is valid and only negative amounts are blanked.
            boolean tradeAmountValid = item.tradeAmount >= 0;
            String tradeAmount = tradeAmountValid ? DataHelper.setFormatBigNum(null, item.tradeAmount, 0) : "";
            // Grade rows keep amounts at a fixed size of 11, while detail rows scale it from the
            // text.
            DataHelper.setTextSize(mHolder.tvTradeAmount, tradeAmount, 11);
            DataHelper.setFormatBigNum(mHolder.tvTradeAmount, tradeAmountValid ? item.tradeAmount : 0, 0);
        } else if (holder instanceof TradeDetailViewHolder){
            TradeDetailViewHolder mHolder = (TradeDetailViewHolder) holder;
            // Trade time is shown as 24-hour hours and minutes only.
            DataHelper.setDate(mHolder.tvTradeTime, item.tradeTime, "HH:mm");

            boolean tradePriceValid = item.tradePrice > 0;
            String tradePrice  = tradePriceValid ? DataHelper.setNum(null, item.tradePrice) : "";
            float textSize = DataHelper.getBigScalePriceTextSize(tradePrice, 11);
            DataHelper.setTextSize(mHolder.tvTradePrice, tradePrice, textSize);
            DataHelper.setValueNum(mHolder.tvTradePrice, tradePriceValid ? item.tradePrice : 0, preClPri, true);

            // Amount colour: NP above WP gives green_fall, WP above NP gives red_rise, and equal
            // values keep black_equal (for example NP 300, WP 100 gives green).
            int resId = R.color.black_equal;
            if (item.NP > item.WP) {
                resId = R.color.green_fall;
            } else if (item.WP > item.NP) {
                resId = R.color.red_rise;
            }

            boolean tradeAmountValid = item.tradeAmount >= 0;
            String tradeAmount = tradeAmountValid ? DataHelper.setFormatBigNum(null, item.tradeAmount, 0) : "";
            textSize = DataHelper.getBigScaleVolTextSize(tradeAmount, 11);
            DataHelper.setTextSize(mHolder.tvTradeAmount, tradeAmount, textSize);
            DataHelper.setTextColorResId(mHolder.tvTradeAmount, resId);
            DataHelper.setFormatBigNum(mHolder.tvTradeAmount, tradeAmountValid ? item.tradeAmount : "", 0);
        }
    }

    /**
     * Caches the three TextViews once when the holder is created, so each bind skips findViewById.
     */
    static class TradeGradeViewHolder extends RecyclerView.ViewHolder{
        TextView tvTradeGrade;
        TextView tvTradePrice;
        TextView tvTradeAmount;

        TradeGradeViewHolder(View itemView) {
            super(itemView);
            tvTradeGrade = (TextView) itemView.findViewById(R.id.tv_trade_grade);
            tvTradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
            tvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
        }
    }

    /**
     * Same caching for detail rows, with a time field instead of a grade field.
     */
    static class TradeDetailViewHolder extends RecyclerView.ViewHolder{
        TextView tvTradeTime;
        TextView tvTradePrice;
        TextView tvTradeAmount;

        TradeDetailViewHolder(View itemView) {
            super(itemView);
            tvTradeTime = (TextView) itemView.findViewById(R.id.tv_trade_time);
            tvTradePrice = (TextView) itemView.findViewById(R.id.tv_trade_price);
            tvTradeAmount = (TextView) itemView.findViewById(R.id.tv_trade_amount);
        }
    }
}
