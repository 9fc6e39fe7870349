/*
 * RecyclerView adapter that lists article rows. Each row uses one of two layouts, picked by
 * whether it has a thumbnail, and can show the title, read count, time, summary, author and up to
 * two stock quotes. Every holder it creates is also kept in a list, so subscribeQuote and
 * unSubscribeQuote can switch live quotes on or off for all of them at once. refresh, add and
 * setDatas replace or extend the data and notify the view. Tapping a row opens the article page by
 * its id.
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

import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.information.StockBean;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.home.RookiePrivilegeActivity;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class NewArticleAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<InformationCommonBean> mDatas;
    /**
     * Holds every holder created by onCreateViewHolder. Nothing removes them, so the quote loops
     * reach all of them, attached or not.
     */
    private List<InterNewsViewHolder> mHolders;

    /**
     * View type values returned by getItemViewType and read back in onCreateViewHolder.
     */
    private final int FLAG_VIEW_NORMAL = 0; //带图的布局样式
    private final int FLAG_VIEW_NO_IMG = 2; //不带图的布局样式

    public NewArticleAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mHolders = new ArrayList<>();
    }

    /**
     * Read during binding, so the size only affects rows bound after this call. Values of 0 or
     * less leave the quote views' own text sizes.
     */
    public void setSimpleQuoteViewTextSize(float simpleQuoteViewTextSize) {
        this.simpleQuoteViewTextSize = simpleQuoteViewTextSize;
    }

    /**
     * Compared on click with RookiePrivilegeActivity's simple name to decide whether to send the
     * tracking event.
     */
    private String sensorTag = "";

    public void setSensorTag(String sensorTag) {
        this.sensorTag = sensorTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout ;

        // Any view type other than the no-image value gets the layout with an image.
        if (FLAG_VIEW_NO_IMG == viewType) { //不带图
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_news_no_img, parent, false);
        } else { //带图
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_news, parent, false);
        }
        InterNewsViewHolder holder = new InterNewsViewHolder(layout);
        // Recorded so quote subscription can later be toggled on every holder.
        mHolders.add(holder);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty thumbnail URL selects the layout without an image.
        return TextUtils.isEmpty(mDatas.get(position).thumbnailUrl) ? FLAG_VIEW_NO_IMG
                : FLAG_VIEW_NORMAL;
    }

    public InformationCommonBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    public void refresh(List<InformationCommonBean> articles) {
        mDatas.clear();
        // Copies into the adapter's current list. After setDatas, that list is the caller's own
        // list, so this also changes it.
        mDatas.addAll(articles);
        notifyDataSetChanged();
    }

    public void add(List<InformationCommonBean> articles) {
        mDatas.addAll(articles);
        // For example, with 20 rows and 10 added, the size becomes 30 and the inserted range
        // starts at 30 − 10 = 20 with a count of 10.
        notifyItemRangeInserted(mDatas.size() - articles.size(), articles.size());
    }

    class InterNewsViewHolder extends RecyclerView.ViewHolder {
        @Nullable @BindView(R.id.iv_img) ImageView mImg;
        @BindView(R.id.tv_title) TextView mTitle;
        @Nullable @BindView(R.id.tv_time) TextView mTime;
        @BindView(R.id.read_num) TextView mReadNum;
        @Nullable @BindView(R.id.tv_content) TextView mContentTv;
        @Nullable @BindView(R.id.tv_author) TextView mAuthor;
        @Nullable @BindView(R.id.sqv_quote_1) SimpleQuoteView mQuote1;
        @Nullable @BindView(R.id.sqv_quote_2) SimpleQuoteView mQuote2;

        public InterNewsViewHolder(View itemView) {
            super(itemView);
            // Fields the inflated layout lacks stay null, which is why binding checks most fields
            // for null.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder here was made by onCreateViewHolder as an InterNewsViewHolder.
        final InterNewsViewHolder viewHolder = (InterNewsViewHolder) holder;

        // An exception anywhere in this block is printed and swallowed. The row then keeps
        // whatever the recycled views held before.
        try {
            final InformationCommonBean data = mDatas.get(position);

            if (viewHolder.mImg != null) {
                if (TextUtils.isEmpty(data.thumbnailUrl)) {
                    viewHolder.mImg.setVisibility(View.GONE);
                } else {
                    viewHolder.mImg.setVisibility(View.VISIBLE);
                    // While the image loads, and if it fails, the small default news drawable is
                    // shown.
                    GlideApp.with(mContext)
                            .load(data.thumbnailUrl)
                            .placeholder(R.drawable.img_default_news_small)
                            .error(R.drawable.img_default_news_small)
                            .fitCenter()
                            .into(viewHolder.mImg);
                }
            }
            viewHolder.mTitle.setText(data.title);
            // The string check passes for any number, so the count is set whenever the view
            // exists.
            if (viewHolder.mReadNum != null && !TextUtils.isEmpty("" + data.clickNumber)) {
                viewHolder.mReadNum.setText(getFormatCount(data.clickNumber));
            }
            // A separate catch, so a showTime that fails to format only skips the time and the
            // rest of the row still binds.
            try {
                if (viewHolder.mTime != null) {
                    viewHolder.mTime.setText(DateUtil.formatHomeNewsPublishTime(data.showTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (viewHolder.mContentTv != null) {
                viewHolder.mContentTv.setText(data.summary);
            }

            if (viewHolder.mQuote1 != null) {
                // The first quote shows only for a non-empty code at index 0. Otherwise it is
                // hidden and released, so a recycled holder does not keep the previous row's
                // stock.
                if (data.stockVoList != null && data.stockVoList.size() > 0 && !TextUtils.isEmpty(data.stockVoList.get(0).stockCode)) {
                    viewHolder.mQuote1.setVisibility(View.VISIBLE);
                    final StockBean stockBean = data.stockVoList.get(0);

                    if (simpleQuoteViewTextSize > 0) {
                        viewHolder.mQuote1.setNameTextSize(simpleQuoteViewTextSize);
                        viewHolder.mQuote1.setProfitPercentTextSize(simpleQuoteViewTextSize);
                    }

                    // Instance-initializer subclass that sets the quote's id and name from the
                    // stock entry before feeding it to the view.
                    viewHolder.mQuote1.feedData(new StockQuote(){{
                        quoteId = stockBean.stockCode;
                        quoteName = stockBean.stockName;
                    }});
                }  else {
                    viewHolder.mQuote1.setVisibility(View.GONE);
                    viewHolder.mQuote1.release();
                }
            }

            if (viewHolder.mQuote2 != null) {
                // Same rule for the second quote, which needs at least two entries and a non-empty
                // code at index 1.
                if (data.stockVoList != null && data.stockVoList.size() > 1 && !TextUtils.isEmpty(data.stockVoList.get(1).stockCode)) {
                    viewHolder.mQuote2.setVisibility(View.VISIBLE);
                    final StockBean stockBean = data.stockVoList.get(1);

                    if (simpleQuoteViewTextSize > 0) {
                        viewHolder.mQuote2.setNameTextSize(simpleQuoteViewTextSize);
                        viewHolder.mQuote2.setProfitPercentTextSize(simpleQuoteViewTextSize);
                    }

                    viewHolder.mQuote2.feedData(new StockQuote(){{
                        quoteId = stockBean.stockCode;
                        quoteName = stockBean.stockName;
                    }});
                }  else {
                    viewHolder.mQuote2.setVisibility(View.GONE);
                    viewHolder.mQuote2.release();
                }
            }
            if (viewHolder.mAuthor != null) {
                if (TextUtils.isEmpty(data.teacherName)) {
                    viewHolder.mAuthor.setVisibility(View.GONE);
                } else {
                    viewHolder.mAuthor.setVisibility(View.VISIBLE);
                    viewHolder.mAuthor.setText(data.teacherName);
                }
            }

            // Set on every bind, so the listener captures this row's data rather than a recycled
            // one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(sensorTag) && sensorTag.equals(RookiePrivilegeActivity.class.getSimpleName())) {
                        SensorsAnalyticsData.track(mContext, "Bpage_article");
                    }
                    mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext, data.id));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Call order matters: the quote views are subscribed for all holders created so far, and rows
     * created later are not covered until this is called again.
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

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Keeps the caller's list itself instead of copying it. A null list gives a count of 0.
     */
    public void setDatas(List<InformationCommonBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 0 is the default and means the quote views keep their own text size.
     */
    private float simpleQuoteViewTextSize = 0;

    /**
     * Below 10000 the value is cut to an int, so 9999.9 becomes "9999". Otherwise it is divided by
     * 10000 and formatted with one decimal, so 12345 becomes 1.2345, then "1.2" followed by 万.
     */
    private String getFormatCount(double num) {
        String s;
        if (num < 10000) {
            s = (int)num + "";
        } else {
            num = num / 10000;
            s = BigDecimalUtil.format(num, 1) + "万";
        }
        return s;
    }
}
