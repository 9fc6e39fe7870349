/*
 * Feeds a RecyclerView with hot-track cards followed by one trailing "more" footer. setDatas swaps
 * the list and refreshes the whole view. getItemCount always reports one slot past the data, and
 * getItemViewType marks every position beyond the list as the footer, so onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then wires clicks: a card's go button reports its
 * HotTrack and the footer reports a more-click, both through the one listener given to
 * setOnClickListener.
 */
package com.dx168.efsmobile.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.information.HotTrack;
import com.dx168.efsmobile.R;

import java.util.List;

public class HotTrackingCardAdapter extends RecyclerView.Adapter {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Null until setDatas is called; the count and view-type methods then treat it as empty, so
     * only the footer is shown.
     */
    private List<HotTrack> datas;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onClickListener;

    public HotTrackingCardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<HotTrack> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.item_hot_tracking_card, parent, false);
            holder = new ViewHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.item_tracking_card_more, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            HotTrack data = datas.get(position);
            ((ViewHolder) holder).setView(data, position);
            ((ViewHolder) holder).tvGo.setOnClickListener(view -> {
                if (onClickListener != null) {
                    onClickListener.onItemClick(data);
                }
            });
        } else if (holder instanceof FooterHolder) {
            holder.itemView.setOnClickListener(view -> {
                if (onClickListener != null) {
                    onClickListener.onMoreClick();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are cards and position 3, the extra slot added
        // by getItemCount, is the footer.
        if (datas != null && position < datas.size()) {
            return TYPE_NORMAL;
        }
        return TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        int count = (datas != null ? datas.size() : 0);
        return count + 1;/*footer*/
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(HotTrack track);

        void onMoreClick();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_track_title)
        protected TextView title;
        @BindView(R.id.hot_track_sub_title)
        protected TextView subTitle;
        @BindView(R.id.hot_track_opinions)
        protected TextView opinions;
        @BindView(R.id.tv_go)
        protected TextView tvGo;

        private Context context;


        public ViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            // Fills the @BindView fields from the item view; setView depends on these being set
            // before the holder is bound.
            ButterKnife.bind(this, view);

        }

        @SuppressLint("SetTextI18n")
        public void setView(HotTrack data, int position) {
            title.setText(data.topicTitle);
            subTitle.setText(data.informationTitle);
            String emoticonNum = data.emoticonNum;
            // Keeps the text up to and including the first 人, then appends 正在关注 and drops whatever
            // followed. Text without 人 is shown as it is.
            if (emoticonNum.contains("人")) {
                int end = emoticonNum.indexOf("人");
                emoticonNum = emoticonNum.substring(0, end + 1) + "正在关注";
            }
            opinions.setText(emoticonNum);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
