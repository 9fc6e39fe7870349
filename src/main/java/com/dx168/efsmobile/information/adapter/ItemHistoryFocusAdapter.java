/*
 * Shows HistoryFocusBean items as RecyclerView rows, each with the recommend date and content, and
 * reports a tapped row's date to a listener supplied from outside. The base adapter provides the
 * item list mItems and the row view inflation, while this class picks the layout and holder type
 * and fills each row. getLoadMoreTag exposes the date of the last loaded item.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.information.HistoryFocusBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.interfaces.IHistoryFocusListClickListener;
import com.dx168.efsmobile.information.viewholder.ItemHistoryFocusViewHolder;

public class ItemHistoryFocusAdapter extends AbsRecyclerAdp<HistoryFocusBean> {
    /**
     * Taps are ignored while this is null.
     */
    private IHistoryFocusListClickListener historyFocusListClickListener;

    public void setHistoryFocusListClickListener(IHistoryFocusListClickListener historyFocusListClickListener) {
        this.historyFocusListClickListener = historyFocusListClickListener;
    }

    public ItemHistoryFocusAdapter(Context context, MessageType type) {
        super(context, type);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_history_focus;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ItemHistoryFocusViewHolder(getItemView(parent));
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, HistoryFocusBean historyFocusBean) {
        // Holders of any other type are left unbound.
        if (!(holder instanceof ItemHistoryFocusViewHolder)) {
            return;
        }
        ItemHistoryFocusViewHolder myHolder = (ItemHistoryFocusViewHolder) holder;
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        ViewUtils.setOnClickListener(myHolder.itemView, view -> {
            if (historyFocusListClickListener != null) {
                historyFocusListClickListener.onClick(historyFocusBean.recommendDate);
            }
        });
        DataHelper.setText(myHolder.tvDatetime, historyFocusBean.recommendDate);
        DataHelper.setText(myHolder.tvContent, historyFocusBean.content);
    }

    @Override
    public String getLoadMoreTag() {
        // For items dated A, B, C this returns C; an empty list yields an empty string.
        return ArrayUtils.isEmpty(mItems) ? "" : mItems.get(mItems.size() - 1).recommendDate;
    }
}
