/*
 * Binds stock news rows for the TYPE_NEWS message type and opens the full article when a row is
 * tapped. getItemLayoutId and getViewHolder both switch on the base class's type and handle only
 * TYPE_NEWS, giving 0 and null for anything else. setViewData fills in the title and a formatted
 * time and attaches the click handler. getLoadMoreTag returns the id of the last loaded item.
 */
package com.dx168.efsmobile.stock.adpater;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.gp.StockNews;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;

import java.util.List;

import org.joda.time.DateTime;

public class StockNewsRecyclerAdp<T> extends AbsRecyclerAdp<T> {

    public StockNewsRecyclerAdp(Context context, MessageType type) {
        super(context, type);
    }

    public StockNewsRecyclerAdp(Context context, List<T> items, MessageType type) {
        super(context, items, type);
    }

    @Override
    protected int getItemLayoutId() {
        // Only TYPE_NEWS has a layout; every other type gets 0.
        int resId = 0;
        switch (type) {
            case TYPE_NEWS:
                resId = R.layout.item_stock_news;
                break;
        }
        return resId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TYPE_NEWS:
                holder = new StockNewsViewHolder(getItemView(parent));
                break;
        }
        return holder;
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, T item) {
        // Rows whose holder or item does not match are left unbound.
        if (holder instanceof StockNewsViewHolder && item instanceof StockNews) {
            final StockNews news = (StockNews) item;
            StockNewsViewHolder myHolder = ((StockNewsViewHolder) holder);
            DataHelper.setText(myHolder.tvContent, news.title);
            // createTime goes through Joda's DateTime in the default time zone and is shown as
            // yyyy-MM-dd HH:mm.
            DataHelper.setText(myHolder.tvDatetime, new DateTime(news.createTime).toString("yyyy-MM-dd HH:mm"));
            ViewUtils.setOnClickListener(myHolder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsAnalyticsData.track(mContext, "stock_news_title");
                    // The url built from the news id is both the page to load and the link in the
                    // share payload, together with the title, description and share image.
                    String url = WebViewActivity.buildOldArticleUrl(news.id);
                    Share share = new Share(news.title, news.desc, url, news.shareImg);
                    Intent intent = ArticleWebViewActivity.buildOldIntent(mContext, url, share);
                    // NEW_TASK lets the activity start even when mContext is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    static class StockNewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        TextView tvContent;
        /**
         * 发布时间
         */
        TextView tvDatetime;

        StockNewsViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
        }
    }

    @Override
    public String getLoadMoreTag() {
        // Assumes the list is non-empty and holds StockNews items. The tag is the id of the last
        // one.
        return String.valueOf(((StockNews) mItems.get(mItems.size() - 1)).id);
    }
}
