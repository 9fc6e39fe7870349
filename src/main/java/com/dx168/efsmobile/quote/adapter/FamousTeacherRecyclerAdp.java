/*
 * Lists picked stocks, each with the price it was picked at, in a RecyclerView built on
 * AbsRecyclerAdp. The MessageType given at construction decides the layout and the holder. Each
 * row shows the name, the comment count, the share of users who added the stock, the latest price
 * and the profit since the pick. A button saves the stock through DBManager and posts a
 * CustomCategoriesChangeEvent on the bus. updateView pushes live StockQuote prices into the
 * matching row and redraws it.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.gp.FamousTeacherOptional;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.prisalio.gbs.quote.model.StockQuote;

public class FamousTeacherRecyclerAdp extends AbsRecyclerAdp<FamousTeacherOptional> {
    public FamousTeacherRecyclerAdp(Context context, MessageType type) {
        super(context, type);
    }

    @Override
    protected int getItemLayoutId() {
        // Types A and B each have their own layout; any other type leaves 0.
        int layoutId = 0;
        switch (type) {
            case TYPE_FAMOUS_TEACHER_A:
                layoutId = R.layout.item_famous_teacher_optional_a;
                break;
            case TYPE_FAMOUS_TEACHER_B:
                layoutId = R.layout.item_famous_teacher_optional_b;
                break;
        }
        return layoutId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Only type B gets a holder here; other types get null, and setViewData fills nothing for
        // them.
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case TYPE_FAMOUS_TEACHER_B:
                viewHolder = new FamousTeacherOptionalBViewHolder(getItemView(parent));
                break;

        }
        return viewHolder;
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder viewHolder, FamousTeacherOptional famousTeacherOptional) {
        if (viewHolder instanceof FamousTeacherOptionalBViewHolder) {
            FamousTeacherOptionalBViewHolder holder = (FamousTeacherOptionalBViewHolder) viewHolder;

            ViewUtils.setVisibility(holder.tvNewOptional, famousTeacherOptional.isNewOptional ? View.VISIBLE : View.GONE);
            DataHelper.setText(holder.tvName, famousTeacherOptional.stockName);
            DataHelper.setText(holder.tvTotalComment, "已点评" + famousTeacherOptional.totalComment + "次");
            DataHelper.setText(holder.tvOptionalPercent, DataHelper.setRate(null, famousTeacherOptional.percentage) + "的用户已加自选");
            // The latest price is passed with the previous close as its reference, falling back to
            // chosenPrice when no previous close is known (0).
            DataHelper.setValueNum(holder.tvLatestValue, famousTeacherOptional.lastPrice, famousTeacherOptional.preClosePrice == 0 ? famousTeacherOptional.chosenPrice : famousTeacherOptional.preClosePrice, true);
            DataHelper.setRate(holder.tvProfitLossPercent, famousTeacherOptional.range, 0.0, true);
            // The selected state and the label both follow isOptional, so the button shows one of
            // its two looks and one of its two strings.
            ViewUtils.setSelected(holder.tvOptionalState, famousTeacherOptional.isOptional);
            DataHelper.setText(holder.tvOptionalState, famousTeacherOptional.isOptional ? "已添加" : "加自选");

            ViewUtils.setOnClickListener(holder.tvOptionalState, view -> {
                // Acts only on stocks not yet added. The stock is saved with market "cn" and 2
                // decimal digits, and the posted event carries the same code, name and market.
                // isOptional itself is not changed here.
                if (!famousTeacherOptional.isOptional) {
                    SensorsAnalyticsData.sensorsCommonClick(mContext, "zx_add");
                    DBManager.getInstance(null).saveCustomeShare(0, famousTeacherOptional.stockCode, famousTeacherOptional.stockName, "cn", famousTeacherOptional.stockType, 2);
                    CustomeQuote customeQuote = new CustomeQuote();
                    customeQuote.id = famousTeacherOptional.stockCode;
                    customeQuote.quoteName = famousTeacherOptional.stockName;
                    customeQuote.marketId = famousTeacherOptional.stockType;
                    customeQuote.decimalDigits = 2;
                    customeQuote.marketType = "cn";
                    BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(!famousTeacherOptional.isOptional, customeQuote));
                }
            });
        }
    }

    public void updateView(StockQuote quote) {
        if (ArrayUtils.isEmpty(mItems)) {
            return;
        }

        boolean hasDataChange = false;
        // Stops at the first row whose stockCode equals the quote id, so a stock listed twice has
        // only its first row updated.
        for (FamousTeacherOptional item : mItems) {
            if (!TextUtils.equals(quote.quoteId, item.stockCode)) {
                continue;
            }

            item.lastPrice = quote.LsPri;
            item.preClosePrice = quote.PreClPri;
            hasDataChange = true;
            // range is measured from the pick price, e.g. chosenPrice 10.0 and LsPri 11.0 pass 1.0
            // and 10.0 to calculatePercentValue.
            item.range = DataHelper.calculatePercentValue(quote.LsPri - item.chosenPrice, item.chosenPrice);
            break;
        }

        // Redraws only when a row matched, so quotes for stocks not in the list cause no redraw.
        if (hasDataChange) {
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the views of one type B row, looked up once by id so that binding does not search the
     * view tree again.
     */
    static class FamousTeacherOptionalBViewHolder extends RecyclerView.ViewHolder {
        TextView tvNewOptional;
        TextView tvName;
        TextView tvOptionalPercent;
        TextView tvLatestValue;
        TextView tvProfitLossPercent;
        TextView tvTotalComment;
        TextView tvOptionalState;

        FamousTeacherOptionalBViewHolder(View itemView) {
            super(itemView);

            tvNewOptional = itemView.findViewById(R.id.tv_new_optional);
            tvName = itemView.findViewById(R.id.tv_name);
            tvOptionalPercent = itemView.findViewById(R.id.tv_optional_percent);
            tvLatestValue = itemView.findViewById(R.id.tv_latest_value);
            tvProfitLossPercent = itemView.findViewById(R.id.tv_profit_loss_percent);
            tvTotalComment = itemView.findViewById(R.id.tv_total_comment);
            tvOptionalState = itemView.findViewById(R.id.tv_optional_state);
        }
    }
}
