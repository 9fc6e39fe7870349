/*
 * Shows a ranked list of plates (name, lead name and rate) in a RecyclerView and reports row taps
 * by adapter position. onBindViewHolder stores each row's position as its root view's tag, and the
 * shared onClick reads that tag back to call the registered OnItemClickListener. Data lives in one
 * list: add appends and announces only the new range, while refresh replaces everything and
 * redraws the whole list.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.javabean.PlateRankBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块排名列表
 */
@NBSInstrumented
public class PlateRankAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<PlateRankBean> mDatas;
    /**
     * Stays null until setOnItemClickListener is called; until then onClick ignores taps.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public PlateRankAdapter(Context context) {
        mContext = context;

        mDatas = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // Instrumentation enter and exit calls bracket the listener dispatch, so exit runs whether
        // or not a listener is set.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (mOnItemClickListener != null) {
            // The tag is the Integer position set in onBindViewHolder, so the root view must be
            // bound before a click can be dispatched.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int itemPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plate_rank, parent, false);
        RecyclerView.ViewHolder viewHolder = new PlateRankViewHolder(root);
        // One listener, the adapter itself, serves every row; the row is told apart by the
        // position tag, not by the holder.
        root.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlateRankBean plateRankBean = getItem(position);
        PlateRankViewHolder plateRankViewHolder = (PlateRankViewHolder) holder;
        plateRankViewHolder.tvPlateName.setText(plateRankBean.getPlateName());
        plateRankViewHolder.tvLead.setText(plateRankBean.getTopName());
        float plateRate = plateRankBean.getPlateRate();
        // The rate is scaled to a percentage before formatting, e.g. 0.0123 becomes 1.23 and is
        // shown with two decimals.
        plateRankViewHolder.tvProfit.setText(QuoteUtil.formatPercentWithSymbol(plateRate * 100, 2));
        // The colour follows the sign of the raw rate: negative uses the fall colour, positive the
        // rise colour, and exactly zero the equal colour.
        if (plateRate < 0) {
            plateRankViewHolder.tvProfit.setTextColor(mContext.getResources().getColor(R.color.quote_fall_bg));
        } else if (plateRate > 0) {
            plateRankViewHolder.tvProfit.setTextColor(mContext.getResources().getColor(R.color.quote_rise_bg));
        } else {
            plateRankViewHolder.tvProfit.setTextColor(mContext.getResources().getColor(R.color.quote_equal_bg));
        }

        ((PlateRankViewHolder) holder).itemView.setTag(position);
    }

    public void add(List<PlateRankBean> datas) {
        int startIndex = mDatas.size();
        // addAll returns false for an empty list, so nothing is notified; otherwise, with 5 rows
        // and 3 new ones, rows 5 to 7 are announced as inserted.
        if (mDatas.addAll(datas)) {
            notifyItemRangeInserted(startIndex, mDatas.size() - startIndex);
        }
    }

    public void refresh(List<PlateRankBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public PlateRankBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    public boolean isEmpty() {
        return mDatas.size() == 0;
    }

    class PlateRankViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPlateName;
        public TextView tvProfit;
        public TextView tvLead;

        public PlateRankViewHolder(View itemView) {
            super(itemView);
            tvPlateName = (TextView) itemView.findViewById(R.id.tv_plate_name);
            tvProfit = (TextView) itemView.findViewById(R.id.tv_profit);
            tvLead = (TextView) itemView.findViewById(R.id.tv_lead);
        }
    }

}
