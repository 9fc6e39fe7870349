/*
 * Binds stock-detail list rows for four message types: announcements, top-ten shareholders,
 * dividend distributions and main-business composition. The adapter's type, held by the base
 * class, picks the row layout in getItemLayoutId and the matching holder in getViewHolder, so
 * those two switches must list the same types. setViewData then checks the holder class and the
 * item class together before binding. Announcement rows open a web page when tapped, and business
 * rows get a colour tag that cycles with the row position.
 */
package com.dx168.efsmobile.stock.adpater;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.gp.StockAnnouncement;
import com.nortevio.data.gp.StockF10;
import com.nortevio.data.gp.StockF10StockerStock;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.webview.WebViewActivity;

import java.util.List;

public class StockInfoRecyclerAdp<T> extends AbsRecyclerAdp<T> {

    /**
     * Eight colour-tag colours for main-business rows. setViewData picks one by adapter position
     * modulo the array length, so the ninth row (position 8) reuses the first colour.
     */
    public static final int[] MAIN_BUSINESS_COMPOSITION_COLORS = {
            Color.parseColor("#408ce9"), Color.parseColor("#d97943"), Color.parseColor("#5da41c"),
            Color.parseColor("#732eb2"), Color.parseColor("#1b2eac"), Color.parseColor("#38be4a"),
            Color.parseColor("#c13945"), Color.parseColor("#969028")
    };

    public StockInfoRecyclerAdp(Context context, MessageType type) {
        super(context, type);
    }

    public StockInfoRecyclerAdp(Context context, List<T> items, MessageType type) {
        super(context, items, type);
    }

    @Override
    protected int getItemLayoutId() {
        // Types not listed here leave the id at 0. Any type added here also needs a holder in
        // getViewHolder.
        int resId = 0;
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                resId = R.layout.item_stock_announcement;
                break;
            case TYPE_F10_TEN_STOCKER:
                resId = R.layout.item_ten_stocker;
                break;
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                resId = R.layout.item_dividend_distribution;
                break;
            case TYPE_F10_MAIN_BUSINESS_COMPOSITION:
                resId = R.layout.item_main_business_composition;
                break;
        }
        return resId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any other type yields a null holder, matching the 0 layout id above.
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                holder = new StockAnnouncementViewHolder(getItemView(parent));
                break;
            case TYPE_F10_TEN_STOCKER:
                holder = new F10TenStockViewHolder(getItemView(parent));
                break;
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                holder = new F10DividendDistributionViewHolder(getItemView(parent));
                break;
            case TYPE_F10_MAIN_BUSINESS_COMPOSITION:
                holder = new F10MainBusinessCompositionViewHolder(getItemView(parent));
                break;
        }
        return holder;
    }

    @Override
    protected void setViewData(final RecyclerView.ViewHolder holder, T item) {
        // Each branch needs both the holder and the item to be of the expected class. On a
        // mismatch every branch is skipped, so nothing on the row is set or overwritten.
        if (holder instanceof StockAnnouncementViewHolder && item instanceof StockAnnouncement) {
            final StockAnnouncement announcement = (StockAnnouncement) item;
            StockAnnouncementViewHolder myHolder = ((StockAnnouncementViewHolder) holder);
            DataHelper.setText(myHolder.tvContent, announcement.Title);
            DataHelper.setText(myHolder.tvDatetime, announcement.Publishdate);
            ViewUtils.setOnClickListener(myHolder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsAnalyticsData.track(mContext, "stock_announce_title");
                    // Prefers the PDF Link. An empty or null Link falls back to the announcement's
                    // Url, and the page opens titled "公告" (announcement).
                    String pdfLink = announcement.Link;
                    mContext.startActivity(WebViewActivity.buildIntent(mContext, TextUtils.isEmpty(pdfLink) ? announcement.Url : pdfLink, "公告", null));
                }
            });
        } else if (holder instanceof F10TenStockViewHolder && item instanceof StockF10StockerStock.StockF10TenStocker) {
            StockF10StockerStock.StockF10TenStocker tenStocker = (StockF10StockerStock.StockF10TenStocker) item;
            F10TenStockViewHolder myHolder = ((F10TenStockViewHolder) holder);
            DataHelper.setText(myHolder.tvName, tenStocker.ShHolderName);
            // The holding-ratio string is parsed to a double here, before the rate formatting.
            DataHelper.setRate(myHolder.tvPercent, Double.valueOf(tenStocker.HolderRto), 0, false);
            String chage = tenStocker.HolderSumChg;
            // A null or non-numeric change string throws inside this try, and the raw string is
            // shown instead.
            try {
                double changeValue = Double.valueOf(chage);
                // Positive values get the "增持" (increase) prefix and zero or negative ones get
                // "减持" (decrease), followed by the absolute amount. For example, -1500 shows the
                // decrease prefix plus the wan-formatting of 1500.
                DataHelper.setText(myHolder.tvChange, (changeValue > 0 ? "增持" : "减持") + DataHelper.setWanNum(null, Math.abs(changeValue), 0, false));
            } catch (Exception e) {
                DataHelper.setText(myHolder.tvChange, chage);
            }
        } else if (holder instanceof F10DividendDistributionViewHolder && item instanceof StockF10.DividendsDistributionBean) {
            StockF10.DividendsDistributionBean dividend = (StockF10.DividendsDistributionBean) item;
            F10DividendDistributionViewHolder myHolder = ((F10DividendDistributionViewHolder) holder);
            DataHelper.setText(myHolder.tvYear, dividend.PlaceYear);
            DataHelper.setText(myHolder.tvProgram, dividend.ActTotalLotrt);
            DataHelper.setText(myHolder.tvExDate, dividend.ExRightDate);
        } else if (holder instanceof F10MainBusinessCompositionViewHolder && item instanceof StockF10.MainBusinessCompositionBean) {
            StockF10.MainBusinessCompositionBean business = (StockF10.MainBusinessCompositionBean) item;
            // The colour comes from the holder's current adapter position, not from the item, so a
            // business can change colour if the rows shift.
            int position = holder.getAdapterPosition();
            F10MainBusinessCompositionViewHolder myHolder = ((F10MainBusinessCompositionViewHolder) holder);
            myHolder.vColorTag.setBackgroundColor(MAIN_BUSINESS_COMPOSITION_COLORS[position % MAIN_BUSINESS_COMPOSITION_COLORS.length]);
            DataHelper.setText(myHolder.tvBusinessName, business.ClassName);
            // The income is multiplied by 10000 before big-number formatting, so 12.5 is passed on
            // as 125000.
            DataHelper.setFormatBigNum(myHolder.tvBusinessAmount, business.TcoreBizIncome * 10000d);
        }
    }

    /**
     * Holds the title and publish-time views of one announcement row, looked up once when the
     * holder is created.
     */
    static class StockAnnouncementViewHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        TextView tvContent;
        /**
         * 发布时间
         */
        TextView tvDatetime;

        StockAnnouncementViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        }
    }

    /**
     * Holds the name, ratio and change views of one top-ten shareholder row.
     */
    static class F10TenStockViewHolder extends RecyclerView.ViewHolder {
        /**
         * 持有人名称
         */
        TextView tvName;
        /**
         * 持有比例
         */
        TextView tvPercent;
        /**
         * 增减持数量
         */
        TextView tvChange;

        F10TenStockViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
            tvChange = (TextView) itemView.findViewById(R.id.tv_change);
        }
    }

    /**
     * Holds the year, payout-plan and ex-date views of one dividend row.
     */
    static class F10DividendDistributionViewHolder extends RecyclerView.ViewHolder {
        /**
         * 年度
         */
        TextView tvYear;
        /**
         * 派息方案
         */
        TextView tvProgram;
        /**
         * 除权除息日
         */
        TextView tvExDate;

        F10DividendDistributionViewHolder(View itemView) {
            super(itemView);
            tvYear = (TextView) itemView.findViewById(R.id.tv_year);
            tvProgram = (TextView) itemView.findViewById(R.id.tv_program);
            tvExDate = (TextView) itemView.findViewById(R.id.tv_ex_date);
        }
    }

    /**
     * Holds the views of one business-composition row. vColorTag is a plain View because only its
     * background colour is set.
     */
    static class F10MainBusinessCompositionViewHolder extends RecyclerView.ViewHolder {
        /**
         * 标志
         */
        View vColorTag;
        /**
         * 业务名称
         */
        TextView tvBusinessName;
        /**
         * 业务金额
         */
        TextView tvBusinessAmount;

        F10MainBusinessCompositionViewHolder(View itemView) {
            super(itemView);
            vColorTag = itemView.findViewById(R.id.v_color_tag);
            tvBusinessName = (TextView) itemView.findViewById(R.id.tv_business_name);
            tvBusinessAmount = (TextView) itemView.findViewById(R.id.tv_business_amount);
        }
    }
}
