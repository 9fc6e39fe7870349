/*
 * Shows a scrolling list of news items, with an optional banner view inserted as the row at
 * adapter position 2. Every later position maps to the data index one lower. Each row gets one of
 * four view types: top, no image, normal or banner. Binding fills the image, title, read count,
 * author, time, introduction and up to two quote views. A click records analytics and opens an
 * article page. For column 134, a consecutive-day counter kept in shared preferences decides
 * whether that page opens with a dialog. Holders created for inflated rows are kept so that
 * subscribeQuote and unSubscribeQuote can reach every quote view.
 */
package com.dx168.efsmobile.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.NewsExpress;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.home.RookiePrivilegeActivity;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.entity.ColumnIds;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.TeacherAnalyseDetailActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 快讯的适配器
 */
public class NewsContentAdapter extends RecyclerView.Adapter {

    private static final String TAG = NewsContentAdapter.class.getSimpleName();
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. The constructor
     * sets normal to 0, top to 1, no image to 2 and banner to 3.
     */
    private final int FLAG_VIEW_TOP;
    private final int FLAG_VIEW_NORMAL;
    private final int FLAG_VIEW_NO_IMG;
    private final int FLAG_VIEW_BANNER;
    private final int BANNER_POSITION;
    private Context mContext;
    private List<NewsExpress> mDatas;
    /**
     * Gets one entry for each inflated row holder, never for the banner holder. It is only read by
     * subscribeQuote and unSubscribeQuote.
     */
    private List<InterNewsViewHolder> mHolders;
    /**
     * Zero means the quote views keep their own text size, because binding only applies values
     * above 0.
     */
    private float simpleQuoteViewTextSize = 0f;
    private View bannerView;
    private ArticleTagIds tagId;
    /**
     * Compared on click to choose an analytics event. Empty means no page-specific event is sent.
     */
    private String sensorTag = "";
    private ColumnIds columnId;

    public NewsContentAdapter(Context context, ColumnIds columnId, ArticleTagIds tagId) {
        FLAG_VIEW_TOP = 1;
        FLAG_VIEW_NORMAL = 0;
        FLAG_VIEW_NO_IMG = 2;
        FLAG_VIEW_BANNER = 3;
        BANNER_POSITION = 2;
        this.tagId = tagId;
        this.columnId = columnId;
        mContext = context;
        mDatas = new ArrayList<>();
        mHolders = new ArrayList<>();
    }

    public void setSimpleQuoteViewTextSize(float simpleQuoteViewTextSize) {
        this.simpleQuoteViewTextSize = simpleQuoteViewTextSize;
    }

    public void setSensorTag(String tag) {
        this.sensorTag = tag;
    }

    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * Acts only while the banner sits at position 2, which needs more than two rows. Example: 5
     * items with a banner count 6 rows; clearing the banner and notifying removal of row 2 leaves
     * 5.
     */
    public void removeBannerView() {
        if (getItemCount() > 2 && getItemViewType(2) == FLAG_VIEW_BANNER) {
            bannerView = null;
            notifyItemRemoved(2);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 2 is the banner whenever one is set. Later positions step back one to reach the
        // data, so position 4 reads mDatas index 3.
        if (bannerView != null && position == 2) {
            return FLAG_VIEW_BANNER;
        }
        int pos = position;
        if (bannerView != null && position > 2) {
            pos = position - 1;
        }
        // The top layout is only possible for the first row, and only when that item is flagged
        // topAllocated. Any other row is typed by whether its image URL is empty.
        if (position == 0 && mDatas.get(pos).attributes.topAllocated) {
            return FLAG_VIEW_TOP;
        } else if (TextUtils.isEmpty(mDatas.get(pos).img)) {
            return FLAG_VIEW_NO_IMG;
        } else {
            return FLAG_VIEW_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (FLAG_VIEW_TOP == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_news_top_new, parent, false);
        } else if (FLAG_VIEW_NO_IMG == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_news_no_img, parent, false);
        } else if (FLAG_VIEW_BANNER == viewType) {
            // The banner holder wraps the supplied view without inflating anything and is not
            // added to mHolders. The holder constructor skips binding for it.
            return new InterNewsViewHolder(bannerView);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_news, parent, false);
        }
        InterNewsViewHolder holder = new InterNewsViewHolder(view);
        mHolders.add(holder);
        return holder;
    }

    /**
     * Uses the same position-to-index mapping as getItemViewType. It returns null only when mDatas
     * is null, which setDatas(null) can cause.
     */
    public NewsExpress getItem(int position) {
        NewsExpress item = null;
        if (bannerView != null && position > 2) {
            if (mDatas != null) item = mDatas.get(position - 1);
        } else {
            if (mDatas != null) item = mDatas.get(position);
        }
        return item;
    }

    /**
     * Copies the given items into the adapter's own list and redraws every row.
     */
    public void refresh(List<NewsExpress> importantEventList) {
        mDatas.clear();
        mDatas.addAll(importantEventList);
        notifyDataSetChanged();
    }


    public void add(List<NewsExpress> importantEventList) {
        int oldCount = getItemCount();
        mDatas.addAll(importantEventList);
        // The inserted range starts at the old adapter item count.
        notifyItemRangeInserted(oldCount, getItemCount() - oldCount);
    }

    /**
     * Binding is split into small guarded steps. Each optional view is touched only when the row's
     * layout has it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The banner row has no data to bind.
        if (bannerView != null && position == 2) {
            return;
        }
        int pos = position;
        if (bannerView != null && position > 2) {
            pos = position - 1;
        }
        // A position past the data's end is left unbound instead of throwing.
        if (mDatas == null || mDatas.size() <= pos) {
            return;
        }
        final InterNewsViewHolder viewHolder = (InterNewsViewHolder) holder;

        // Any exception during binding is printed and swallowed, so a row can end up only partly
        // filled.
        try {
            final NewsExpress event = mDatas.get(pos);
            // 图片
            if (viewHolder.mImg != null) {
                // An empty URL hides the image. Otherwise Glide loads it fitCenter, showing the
                // same default drawable while loading and on error.
                if (TextUtils.isEmpty(event.img)) {
                    viewHolder.mImg.setVisibility(View.GONE);
                } else {
                    viewHolder.mImg.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(event.img)
                            .placeholder(R.drawable.img_default_news_small)
                            .error(R.drawable.img_default_news_small)
                            .fitCenter()
                            .into(viewHolder.mImg);
                }
            }

            viewHolder.mTitle.setText(event.title);
            //阅读量
            if (viewHolder.mReadNum != null && !TextUtils.isEmpty("" + event.hitCount)) {
                viewHolder.mReadNum.setText(getFormatCount(event.hitCount));
            }
            //作者姓名
            if (viewHolder.mAuthor != null && !TextUtils.isEmpty(event.shareCount + "")) {
                viewHolder.mAuthor.setText(event.authorName);
            }
            //发布时间
            try {
                if (viewHolder.mTime != null) {
                    viewHolder.mTime.setText(DateUtil.formatHomeNewsPublishTime
                            (event.publishTimeMs == 0 ? event.createTime : event.publishTimeMs));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (viewHolder.mContentTv != null) {
                viewHolder.mContentTv.setText(event.introduction);
            }


            if (viewHolder.mQuote1 != null) {
                // With no stock code, the quote view is hidden and released. Otherwise the text
                // size is applied only when above 0, and a quote built from market, code and name
                // is fed in.
                if (TextUtils.isEmpty(event.stockCode1)) {
                    viewHolder.mQuote1.setVisibility(View.GONE);
                    viewHolder.mQuote1.release();
                } else {
                    viewHolder.mQuote1.setVisibility(View.VISIBLE);
                    if (simpleQuoteViewTextSize > 0) {
                        viewHolder.mQuote1.setNameTextSize(simpleQuoteViewTextSize);
                        viewHolder.mQuote1.setProfitPercentTextSize(simpleQuoteViewTextSize);
                    }
                    // Anonymous subclass whose initializer block sets the quote fields from the
                    // captured event.
                    viewHolder.mQuote1.feedData(new StockQuote() {{
                        marketType = event.market1;
                        quoteId = event.stockCode1;
                        quoteName = event.stockInfo1;
                    }});
                }
            }

            if (viewHolder.mQuote2 != null) {
                if (TextUtils.isEmpty(event.stockCode2)) {
                    viewHolder.mQuote2.setVisibility(View.GONE);
                    viewHolder.mQuote2.release();
                } else {
                    viewHolder.mQuote2.setVisibility(View.VISIBLE);
                    if (simpleQuoteViewTextSize > 0) {
                        viewHolder.mQuote2.setNameTextSize(simpleQuoteViewTextSize);
                        viewHolder.mQuote2.setProfitPercentTextSize(simpleQuoteViewTextSize);
                    }
                    viewHolder.mQuote2.feedData(new StockQuote() {{
                        marketType = event.market2;
                        quoteId = event.stockCode2;
                        quoteName = event.stockInfo2;
                    }});
                }
            }
            // Each bind replaces the listener, so a click always acts on the item bound last to
            // this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //神策自动触发统计
                    if (!TextUtils.isEmpty(sensorTag) && sensorTag.equals(RookiePrivilegeActivity.class.getSimpleName())) {
                        SensorsAnalyticsData.track(mContext, "Bpage_article");
                    }
                    if (!TextUtils.isEmpty(sensorTag) && sensorTag.equals("HomeNewsContentFragment")) {
                        SensorsAnalyticsData.track(mContext, "Bpage_secpage_article");
                    }

                    // The counter below runs only for column 134 and only while this flag is
                    // false.
                    boolean isCancelPush = SharedPreferenceUtil.getBoolean(mContext, "key_pushCancel", false);  //true为取消请求push
                    if (columnId == ColumnIds.Column_134) {
                        SensorsAnalyticsData.sensorsCommonClick(mContext, "news_msjp_title");
                        if (!isCancelPush) {  //连续多天打开时，计数达到3次则带弹窗打开文章
                            // Counts opens on consecutive days. A first open saves count 1 and
                            // today's date. When the saved date is yesterday the count goes up;
                            // today keeps it, and any other date resets it to 1. Opening on three
                            // consecutive days gives counts 1, 2, then 3, and the third open shows
                            // the dialog.
                            String pushSaveDate = SharedPreferenceUtil.getString(mContext, "key_pushSaveDate", "");
                            int pushSaveDateCount = SharedPreferenceUtil.getInt(mContext, "key_pushSaveDateCount", 0);
                            if (!TextUtils.isEmpty(pushSaveDate)) {
                                try {
                                    if (DateUtil.isYesterday(pushSaveDate)) {
                                        pushSaveDateCount++;
                                        // On reaching 3, the article opens with the dialog and
                                        // neither key is written, so the saved count and date keep
                                        // their earlier values.
                                        if (pushSaveDateCount >= 3) {
                                            goToTeacherAnalyseWebView(event, true);
                                        } else {
                                            SharedPreferenceUtil.saveInt(mContext, "key_pushSaveDateCount", pushSaveDateCount);
                                            SharedPreferenceUtil.saveString(mContext, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis()));
                                            goToTeacherAnalyseWebView(event);
                                        }
                                    } else {
                                        SharedPreferenceUtil.saveInt(mContext, "key_pushSaveDateCount", DateUtil.isToday(pushSaveDate) ? pushSaveDateCount : 1);
                                        SharedPreferenceUtil.saveString(mContext, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis()));
                                        goToTeacherAnalyseWebView(event);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    goToTeacherAnalyseWebView(event);
                                }
                            } else {
                                SharedPreferenceUtil.saveInt(mContext, "key_pushSaveDateCount", 1);
                                SharedPreferenceUtil.saveString(mContext, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis()));
                                goToTeacherAnalyseWebView(event);
                            }
                        } else {
                            goToTeacherAnalyseWebView(event);
                        }
                    } else {
                        // Every other column opens the plain article page, with no counter and no
                        // dialog.
                        goToWebView(event);
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every holder this adapter has inflated, including rows not currently on screen, and
     * starts quote updates on each quote view present.
     */
    public void subscribeQuote() {
        for (InterNewsViewHolder holder : mHolders) {
            if (holder.mQuote1 != null) {
                holder.mQuote1.subscribeQuote();
            }
            if (holder.mQuote2 != null) {
                holder.mQuote2.subscribeQuote();
            }
        }
    }

    /**
     * Mirrors subscribeQuote over the same holders, stopping the updates on each quote view
     * present.
     */
    public void unSubscribeQuote() {
        for (InterNewsViewHolder holder : mHolders) {
            if (holder.mQuote1 != null) {
                holder.mQuote1.unSubscribeQuote();
            }
            if (holder.mQuote2 != null) {
                holder.mQuote2.unSubscribeQuote();
            }
        }
    }


    /**
     * The share data carries the title, description, article URL and image, and the activity is
     * started from the adapter's context.
     */
    private void goToWebView(NewsExpress event) {
        final String url = WebViewActivity.buildOldArticleUrl(event.id);
        Share share = new Share(event.title, event.desc, url, event.img);
        mContext.startActivity(ArticleWebViewActivity.buildOldIntent(mContext, url, share));
    }


    private void goToTeacherAnalyseWebView(NewsExpress event) {
        goToTeacherAnalyseWebView(event, false);
    }

    /**
     * Builds the same URL and share data as goToWebView, but also passes the whole item and the
     * dialog flag to the detail page.
     */
    private void goToTeacherAnalyseWebView(NewsExpress event, boolean isShowDialog) {
        final String url = WebViewActivity.buildOldArticleUrl(event.id);
        Share share = new Share(event.title, event.desc, url, event.img);
        mContext.startActivity(TeacherAnalyseDetailActivity.buildIntent(mContext, url, share, event, isShowDialog));
    }


    /**
     * Once the data holds at least two items, the banner adds one row on top of the data count.
     */
    @Override
    public int getItemCount() {
        // With 2 items and a banner the count is 3, and row 2, the banner, comes after both items.
        // With 1 item the banner is not counted at all.
        if (mDatas == null) {
            return 0;
        }
        if (bannerView == null || mDatas.size() < 2) {
            return mDatas.size();
        } else {
            return mDatas.size() + 1;
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so refresh and add later change that same
     * list. Passing null makes getItemCount return 0.
     */
    public void setDatas(List<NewsExpress> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The same holder class serves all three inflated layouts and the banner. Fields a layout
     * lacks stay null.
     */
    class InterNewsViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.iv_img)
        ImageView mImg;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @Nullable
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.read_num)
        TextView mReadNum;
        @Nullable
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @Nullable
        @BindView(R.id.tv_author)
        TextView mAuthor;
        @Nullable
        @BindView(R.id.sqv_quote_1)
        SimpleQuoteView mQuote1;
        @Nullable
        @BindView(R.id.sqv_quote_2)
        SimpleQuoteView mQuote2;

        /**
         * Binding is skipped for the banner view, so all its fields stay null.
         */
        public InterNewsViewHolder(View itemView) {
            super(itemView);
            // banner 视图无需绑定
            if (bannerView == null || itemView != bannerView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Below 10000, the fraction is truncated, so 8765.9 shows as 8765. From 10000 up, the value is
     * divided by 10000, so 123456 becomes 12.3456, which is passed with 1 to BigDecimalUtil.format
     * and given the 万 suffix.
     */
    private String getFormatCount(double count) {
        String formatCount;
        if (count < 10000) {
            formatCount = "" + (int) count;
        } else {
            count /= 10000;
            formatCount = BigDecimalUtil.format(count, 1) + "万";
        }
        return formatCount;
    }
}
