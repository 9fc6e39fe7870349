/*
 * Binds a list of information articles to a RecyclerView, showing each item as either a text/image
 * card or a video card. getItemViewType picks the layout from each bean's isVideo flag,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and installs
 * click handlers that open the article page or a stock detail screen. The adapter owns mItems,
 * which setItems, clear, addItem and addItems change, each optionally calling
 * notifyDataSetChanged. The sensorFromKey field decides which analytics event, if any, a click
 * records; subclasses can adjust binding through hideBestComment and handleCustomStyle.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.data.information.StockBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.common.TextTagManager;
import com.dx168.efsmobile.information.viewholder.ItemInformationCommonViewHolder;
import com.dx168.efsmobile.information.viewholder.ItemInformationVideoViewHolder;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class ItemInformationCommonAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    protected static final int TYPE_COMMON = 0;
    protected static final int TYPE_VIDEO = 1;

    /**
     * Scene keys compared against sensorFromKey in the click handlers; a key that matches none of
     * the switch cases records no event.
     */
    public static final String CNXH = "cnxh";
    public static final String ZX_COLUNM_ARTICLE = "ZX_COLUNM_ARTICLE";
    public static final String ZX_TODAY_LIST = "zx_today_list";
    public static final String SEARCH_ARTICLE = "search_article";
    public static final String SEARCH_MULITPEL_ARTICLE = "search_mulitpel_article";
    public static final String ZX_BREAK_PAGE_ARTICLE = "zx_break_page_article";
    protected Context mContext;
    /**
     * Backing list read by getItemCount and both bind paths; the add methods copy element
     * references into it, so later changes to a caller's list do not reach the adapter.
     */
    protected List<InformationCommonBean> mItems = new ArrayList<>();
    protected String sensorFromKey;//神策埋点的使用场景标记

    public ItemInformationCommonAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null result for the position falls through to TYPE_COMMON, the same as a non-video
        // bean.
        InformationCommonBean item = ArrayUtils.getItem(mItems, position);
        boolean isVideo = item != null && item.isVideo();
        return isVideo ? TYPE_VIDEO : TYPE_COMMON;
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any viewType other than TYPE_COMMON gets the video layout and holder.
        if (viewType == TYPE_COMMON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_common, parent, false);
            holder = new ItemInformationCommonViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information_video, parent, false);
            holder = new ItemInformationVideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String datetimeReadnum;
        View.OnClickListener listener;
        TextTagManager.TagBuild tagBuild;
        // Holders are dispatched by their class, so each holder type reads mItems at the same
        // position but binds a different set of views.
        if (holder instanceof ItemInformationCommonViewHolder) {
            ItemInformationCommonViewHolder myHolder = (ItemInformationCommonViewHolder) holder;
            final InformationCommonBean informationCommonBean = mItems.get(position);
            tagBuild = null;
            // Only articleType 1, 2 and 3 get a tag drawable; any other value leaves tagBuild
            // null.
            switch (informationCommonBean.articleType) {
                case 1://利好
                    tagBuild = new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_tag_good);
                    break;
                case 3://利空
                    tagBuild = new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_tag_bad);
                    break;
                case 2:
                    tagBuild = new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_tag_more);
                    break;
            }
            String pictureUrl = informationCommonBean.thumbnailUrl;
            String title = informationCommonBean.title;
            // A showTime of 0 means unset, so createTime is used instead; with showTime 0 and
            // createTime T the row shows T.
            long time = informationCommonBean.showTime == 0 ? informationCommonBean.createTime : informationCommonBean.showTime;
            if (informationCommonBean.sourceType == 2) {//sourceType为2时不显示阅读量
                datetimeReadnum = DateUtil.formatHomeNewsPublishTime(time);
            } else {
                // For example, with clickNumber 25 this yields the formatted time followed by " ·
                // 阅读25".
                datetimeReadnum = DateUtil.formatHomeNewsPublishTime(time) + " · 阅读" + informationCommonBean.clickNumber;
            }
            // Holders are recycled, so both branches set the visibility of both containers;
            // otherwise a row last bound with a picture would keep the picture layout.
            if (TextUtils.isEmpty(pictureUrl)) {//无图：标题 + 内容
                ViewUtils.setVisibility(myHolder.llTitleImage1, View.GONE);
                ViewUtils.setVisibility(myHolder.llTitleContent2, View.VISIBLE);
                // The listener records the click event before starting the article page, so the
                // event is sent even if the launch fails.
                listener = v -> {
                    sensorClick(informationCommonBean);
                    mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext, informationCommonBean.id, informationCommonBean.sourceType));
                };
                ViewUtils.setOnClickListener(myHolder.llTitleContent2, listener);
                ViewUtils.setVisibility(myHolder.tvTitle2, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                TextTagManager.setTag(myHolder.tvTitle2, title, 2, null, tagBuild, false, null);
                DataHelper.setText(myHolder.tvContent2, informationCommonBean.summary, -1);
            } else {//有图：图片 + 标题
                ViewUtils.setVisibility(myHolder.llTitleImage1, View.VISIBLE);
                listener = v -> {
                    sensorClick(informationCommonBean);
                    mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext, informationCommonBean.id, informationCommonBean.sourceType));
                };
                ViewUtils.setOnClickListener(myHolder.llTitleImage1, listener);
                ViewUtils.setVisibility(myHolder.llTitleContent2, View.GONE);
                ViewUtils.setVisibility(myHolder.tvTitle1, TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                TextTagManager.setTag(myHolder.tvTitle1, title, 2, null, tagBuild, false, null);
                // The placeholder drawable arrives through a callback, and Glide is started only
                // inside it, using that drawable for both the placeholder and the error image.
                DefaultDrawableCreator.getInstance()
                        .get(myHolder.ivPicture1, drawable ->
                                GlideApp.with(mContext).load(pictureUrl).placeholder(drawable).error(drawable).into(myHolder.ivPicture1));
            }
            // Both date views are filled whatever layout is visible, so the hidden layout never
            // keeps stale text from an earlier item.
            DataHelper.setText(myHolder.tvDatetimeReadnum1, datetimeReadnum);
            DataHelper.setText(myHolder.tvDatetimeReadnum2, datetimeReadnum);
            List<StockBean> stocks = informationCommonBean.stockVoList;
            // A null or empty stock list hides the whole related-stock row.
            if (ArrayUtils.isEmpty(stocks)) {
                ViewUtils.setVisibility(myHolder.llRelatedStock, View.GONE);
            } else {
                ViewUtils.setVisibility(myHolder.llRelatedStock, View.VISIBLE);
                // Only the first two stocks are shown, and the market type is always MARKET_CN
                // whatever the bean holds.
                StockBean stockBean1 = stocks.get(0);
                String stockCode1 = stockBean1.stockCode;
                String marketType1 = Market.MARKET_CN.marketType;
                String stockName1 = stockBean1.stockName;
                ViewUtils.setVisibility(myHolder.simpleQuoteView1, View.VISIBLE);
                // The click sends zx_stock_click with the article id only when sensorFromKey
                // equals CNXH, then opens StockDetailFrag with market, code and name.
                View.OnClickListener itemClickListener1 = v -> {
                    if (!TextUtils.isEmpty(sensorFromKey)) {
                        switch (sensorFromKey) {
                            case CNXH:
                                SensorsAnalyticsData.track(mContext, "zx_stock_click", new JsonObjBuilder()
                                        .withParam("article_id", informationCommonBean.id).build());
                                break;
                        }
                    }
                    NavHelper.launchFrag(mContext, StockDetailFrag.class.getName(), NavHelper.obtainArg("", "STOCK_MARKET", marketType1, "STOCK_CODE", stockCode1, "STOCK_NAME", stockName1));
                };
                ViewUtils.setOnClickListener(myHolder.simpleQuoteView1, itemClickListener1);
                // An anonymous StockQuote subclass sets its fields in an instance initializer,
                // capturing the effectively final locals above.
                myHolder.simpleQuoteView1.feedData(new StockQuote() {
                    {
                        quoteId = stockCode1;
                        quoteName = stockName1;
                        marketType = marketType1;
                    }
                });
                // With one stock the second quote view is hidden; with three or more, stocks past
                // the second are ignored.
                if (ArrayUtils.getSize(stocks) < 2) {
                    ViewUtils.setVisibility(myHolder.simpleQuoteView2, View.GONE);
                } else {
                    StockBean stockBean2 = stocks.get(1);
                    String stockCode2 = stockBean2.stockCode;
                    String marketType2 = Market.MARKET_CN.marketType;
                    String stockName2 = stockBean2.stockName;
                    ViewUtils.setVisibility(myHolder.simpleQuoteView2, View.VISIBLE);
                    View.OnClickListener itemClickListener2 = v -> {
                        if (!TextUtils.isEmpty(sensorFromKey)) {
                            switch (sensorFromKey) {
                                case CNXH:
                                    SensorsAnalyticsData.track(mContext, "zx_stock_click", new JsonObjBuilder()
                                            .withParam("article_id", informationCommonBean.id).build());
                                    break;
                            }
                        }
                        NavHelper.launchFrag(mContext, StockDetailFrag.class.getName(), NavHelper.obtainArg("", "STOCK_MARKET", marketType2, "STOCK_CODE", stockCode2, "STOCK_NAME", stockName2));
                    };
                    ViewUtils.setOnClickListener(myHolder.simpleQuoteView2, itemClickListener2);
                    myHolder.simpleQuoteView2.feedData(new StockQuote() {
                        {
                            quoteId = stockCode2;
                            quoteName = stockName2;
                            marketType = marketType2;
                        }
                    });
                }
            }
            String bestComment = informationCommonBean.discussContent;
            // The best comment shows only when discussContent is non-empty and the hideBestComment
            // hook returns false.
            if (!TextUtils.isEmpty(bestComment) && !hideBestComment()) {
                ViewUtils.setVisibility(myHolder.tvBestComment, View.VISIBLE);
                List<TextTagManager.TagBuild> startTags = new ArrayList<>();
                startTags.add(new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_best_comment));
                // The start tags are the badge drawable followed by the commenter's nickname and a
                // colon, each in its own color.
                startTags.add(new TextTagManager.TagBuild().setTag(" " + informationCommonBean.discussNickname + "：").setTextColor(mContext.getResources().getColor(R.color.color_author_name)));
                TextTagManager.TagBuild endTag = new TextTagManager.TagBuild().setTag("查看全部评论>").setTextColor(mContext.getResources().getColor(R.color.color_all_comment));
                TextTagManager.setTag(myHolder.tvBestComment, bestComment, 2, startTags, endTag, true, null);
                ViewUtils.setOnClickListener(myHolder.tvBestComment, v -> {
                    if (!TextUtils.isEmpty(sensorFromKey)) {
                        switch (sensorFromKey) {
                            case CNXH:
                                SensorsAnalyticsData.track(mContext, "zx_cnxh_article_comment");
                                break;
                        }
                    }
                    // The comment click passes an extra argument of 1 to buildIntent, unlike the
                    // plain article click.
                    mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext, informationCommonBean.id, informationCommonBean.sourceType, 1));
                });
            } else {
                ViewUtils.setVisibility(myHolder.tvBestComment, View.GONE);
            }
            // Called after all default binding so a subclass override can change anything set
            // above.
            handleCustomStyle(myHolder, informationCommonBean);
        } else if (holder instanceof ItemInformationVideoViewHolder) {
            ItemInformationVideoViewHolder myHolder = (ItemInformationVideoViewHolder) holder;
            final InformationCommonBean informationCommonBean = mItems.get(position);
            // Title and cover share one listener, so both open the same article page after the
            // click event.
            listener = v -> {
                sensorClick(informationCommonBean);
                mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext, informationCommonBean.id, informationCommonBean.sourceType));
            };
            ViewUtils.setOnClickListener(myHolder.tvTitle, listener);
            ViewUtils.setOnClickListener(myHolder.rivVideoCover, listener);
            DataHelper.setText(myHolder.tvTitle, informationCommonBean.title, -1);
            long time = informationCommonBean.showTime == 0 ? informationCommonBean.createTime : informationCommonBean.showTime;
            String pictureUrl = informationCommonBean.thumbnailUrl;
            // Without a thumbnail the cover is hidden and no image load is started.
            if (TextUtils.isEmpty(pictureUrl)) {
                ViewUtils.setVisibility(myHolder.rivVideoCover, View.GONE);
            } else {
                ViewUtils.setVisibility(myHolder.rivVideoCover, View.VISIBLE);
                if (myHolder.rivVideoCover != null) {
                    // The null check guards only the ratio call; the cover's ratio is set before
                    // the placeholder is requested.
                    myHolder.rivVideoCover.setRatio(0.47058824f);
                }
                DefaultDrawableCreator.getInstance().get(myHolder.rivVideoCover, 0.5f, drawable ->
                        GlideApp.with(mContext).load(pictureUrl).placeholder(drawable).error(drawable).into(myHolder.rivVideoCover));
            }
            // Video rows always append the play count; unlike common rows, sourceType is not
            // checked.
            datetimeReadnum = DateUtil.formatHomeNewsPublishTime(time) + " · 播放" + informationCommonBean.clickNumber;
            DataHelper.setText(myHolder.tvDatetimePlaynum, datetimeReadnum);
        }
    }

    /**
     * Hook for subclasses; returning true hides the best-comment line for every row.
     */
    protected boolean hideBestComment() {
        return false;
    }

    /**
     * Maps sensorFromKey to an analytics event: both search keys share one event, only
     * ZX_TODAY_LIST adds the article id, and a null or empty key sends nothing.
     */
    private void sensorClick(InformationCommonBean informationCommonBean) {
        if (!TextUtils.isEmpty(sensorFromKey)) {
            switch (sensorFromKey) {
                case CNXH:
                    SensorsAnalyticsData.track(mContext, "zx_cnxh_article");
                    break;
                case SEARCH_ARTICLE:
                case SEARCH_MULITPEL_ARTICLE:
                    SensorsAnalyticsData.track(mContext, "home_search_articledj");
                    break;
                case ZX_COLUNM_ARTICLE:
                    SensorsAnalyticsData.track(mContext, "zx_colunm_article");
                    break;
                case ZX_TODAY_LIST:
                    SensorsAnalyticsData.track(mContext, "zx_today_articlelist", new JsonObjBuilder().withParam("articleId", informationCommonBean.id).build());
                    break;
                case ZX_BREAK_PAGE_ARTICLE:
                    SensorsAnalyticsData.track(mContext, "zx_break_page_article");
                    break;
            }
        }
    }

    /**
     * The list is cleared before the input is checked, so with notify false the RecyclerView keeps
     * its old rows until the caller notifies it; non-empty input is appended.
     */
    public void setItems(List<InformationCommonBean> items, boolean notify) {
        mItems.clear();
        if (ArrayUtils.isEmpty(items)) {
            if (notify) {
                notifyDataSetChanged();
            }
        } else {
            addItems(items, true, notify);
        }
    }

    /**
     * With notify false the caller must notify the adapter itself before the view next reads the
     * count.
     */
    public void clear(boolean notify) {
        mItems.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null item is ignored and triggers no notification; isEnd false inserts at the top.
     */
    public void addItem(InformationCommonBean item, boolean isEnd, boolean notify) {
        if (item != null) {
            if (isEnd) {
                mItems.add(item);
            } else {
                mItems.add(0, item);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Prepending keeps the order of the new items: existing [C] plus [A, B] at the front gives [A,
     * B, C]; a null or empty list changes nothing.
     */
    public void addItems(List<InformationCommonBean> items, boolean isEnd, boolean notify) {
        if (!ArrayUtils.isEmpty(items)) {
            if (isEnd) {
                mItems.addAll(items);
            } else {
                mItems.addAll(0, items);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty hook run at the end of each common-row bind so subclasses can restyle the holder.
     */
    protected void handleCustomStyle(
            @NonNull ItemInformationCommonViewHolder holder
            , InformationCommonBean informationCommonBean) {

    }

    @Override
    public int getItemCount() {
        // mItems is set at construction, so this returns the list size; the null check yields 0 if
        // a subclass sets it to null.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * The click listeners read this field when clicked, so a new key also applies to rows that are
     * already bound.
     */
    public void setSensorFromKey(String sensorFromKey) {
        this.sensorFromKey = sensorFromKey;
    }
}
