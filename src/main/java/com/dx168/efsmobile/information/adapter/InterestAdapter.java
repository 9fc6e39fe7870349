/*
 * Interleaves banner cards of five kinds into the article list of the base adapter. Each
 * SpecialType carries a view type and a target slot. addBanner and removeBanner store banner data
 * by type and rebuild bannerIndex, which maps adapter positions to banners. Every position query
 * first checks bannerIndex; otherwise it subtracts the banners placed before that position to
 * reach the article position passed to the base class. getItemCount counts only those banners
 * whose slot the combined list reaches.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.data.information.InformationCommonBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.viewholder.ADBannerHolder;
import com.dx168.efsmobile.information.viewholder.AudioBannerHolder;
import com.dx168.efsmobile.information.viewholder.BooksBannerHolder;
import com.dx168.efsmobile.information.viewholder.HotTrackBannerHolder;
import com.dx168.efsmobile.information.viewholder.SpecialHolderImpl;
import com.dx168.efsmobile.information.viewholder.VideoBannerHolder;

import java.util.List;
import java.util.TreeMap;

public class InterestAdapter extends ItemInformationCommonAdapter {

    public enum SpecialType {
        /**
         * The first number is the RecyclerView view type; the second is the slot the banner takes
         * before earlier banners shift it.
         */
        HOT_BANNER(201, 2),
        AD_BANNER(202, 3),
        BOOKS_BANNER(203, 5),
        VIDEO_BANNER(204, 10),
        AUDIO_BANNER(205, 15);

        private int type;
        private int position;

        SpecialType(int type, int position) {
            this.type = type;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * A TreeMap keyed by enum sorts by declaration order, so banners are always laid out from
     * HOT_BANNER to AUDIO_BANNER, whatever order they were added in.
     */
    private TreeMap<SpecialType, Object> bannerDatas = new TreeMap<>();
    private TreeMap<Integer, SpecialType> bannerIndex = new TreeMap<>();

    private VideoBannerHolder videoBannerHolder;

    public InterestAdapter(Context context) {
        super(context);
    }

    public VideoBannerHolder getVideoBannerHolder() {
        return videoBannerHolder;
    }

    public void setData(List<InformationCommonBean> datas) {
        setItems(datas, true);
    }

    public void addData(List<InformationCommonBean> datas) {
        addItems(datas, true, true);
    }

    public void addBanner(SpecialType type, Object bannerData) {
        bannerDatas.put(type, bannerData);
        computeBannerIndex();
        notifyDataSetChanged();
    }

    public void removeBanner(SpecialType type) {
        if (bannerDatas.containsKey(type)) {
            bannerDatas.remove(type);
            computeBannerIndex();
            notifyDataSetChanged();
        }
    }

    public void removeAllBanners() {
        bannerDatas.clear();
        bannerIndex.clear();
        notifyDataSetChanged();
    }

    private void computeBannerIndex() {
        bannerIndex.clear();
        int preCount = 0;
        for (SpecialType bannerType : bannerDatas.keySet()) {
            // Each banner already placed pushes the next one back by one. Example: with HOT, BOOKS
            // and VIDEO present, they land at 2, 5+1=6 and 10+2=12.
            bannerIndex.put(bannerType.getPosition() + preCount, bannerType);
            preCount = preCount + 1;
        }
    }

    /**
     * Counts the banners at positions strictly below index. Example: with banners at 2 and 6,
     * position 7 maps to article 7-2=5.
     */
    private int computeBannerTotalCount(int index) {
        int total = 0;
        for (Integer bannerIndex : this.bannerIndex.keySet()) {
            if (bannerIndex < index) {
                total = total + 1;
            }
        }
        return total;
    }

    /**
     * Returns the adapter position of the video banner, or -1 when none is present.
     */
    public int getVideoPosition(){
        for (Integer index : bannerIndex.keySet()) {
            if(bannerIndex.get(index) == SpecialType.VIDEO_BANNER) {
                return index;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == SpecialType.HOT_BANNER.getType()) {
            View itemView = inflater.inflate(R.layout.item_interest_hot_banner, parent, false);
            viewHolder = new HotTrackBannerHolder(itemView);
        } else if (viewType == SpecialType.AD_BANNER.getType()) {
            View itemView = inflater.inflate(R.layout.item_interest_ad_banner, parent, false);
            viewHolder = new ADBannerHolder(itemView);
        } else if (viewType == SpecialType.BOOKS_BANNER.getType()) {
            View itemView = inflater.inflate(R.layout.item_interest_books_banner, parent, false);
            viewHolder = new BooksBannerHolder(itemView);
        } else if (viewType == SpecialType.VIDEO_BANNER.getType()) {
            View itemView = inflater.inflate(R.layout.item_interest_video_banner, parent, false);
            // The holder is also kept for getVideoBannerHolder; a later video holder replaces the
            // earlier one.
            viewHolder = videoBannerHolder = new VideoBannerHolder(itemView);
        } else if (viewType == SpecialType.AUDIO_BANNER.getType()) {
            View itemView = inflater.inflate(R.layout.item_interest_audio_banner, parent, false);
            viewHolder = new AudioBannerHolder(itemView);
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpecialHolderImpl) {
            //noinspection unchecked,unchecked
            ((SpecialHolderImpl) holder).feedData(bannerDatas.get(bannerIndex.get(position)));
        } else {
            // Shifts the position back past the banners in front of it so the base class indexes
            // its own article list.
            super.onBindViewHolder(holder, position - computeBannerTotalCount(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (bannerIndex.containsKey(position)) {
            return bannerIndex.get(position).getType();
        }
        return super.getItemViewType(position - computeBannerTotalCount(position));
    }

    @Override
    public int getItemCount() {
        int articlesTotal = super.getItemCount();
        int bannerTotal = 0;
        for (Integer bannerIndex : this.bannerIndex.keySet()) {
            // A banner counts only if the articles plus the banners before it reach its slot.
            // Example: 4 articles with banners at 2 and 6: slot 2 counts (4 >= 2), then 5 < 6
            // leaves slot 6 out, giving 5 items.
            if (articlesTotal + bannerTotal >= bannerIndex) {
                bannerTotal = bannerTotal + 1;
            }
        }
        return articlesTotal + bannerTotal;
    }
}
