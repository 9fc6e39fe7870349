/*
 * Binds recommended articles into a RecyclerView list. The base AbsRecyclerAdp supplies the layout
 * and view-holder hooks, and this class fills them in. Each row shows the article's content text
 * and opens the article page when tapped.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.information.RecommendArticle;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.viewholder.ItemTodayFocusRecommendViewHolder;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;

/**
 * 今日焦点推荐adapter
 */

public class ItemTodayFocusRecommendAdapter extends AbsRecyclerAdp<RecommendArticle> {

    public ItemTodayFocusRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_today_focus_recommend;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ItemTodayFocusRecommendViewHolder(getItemView(parent));
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, RecommendArticle recommendArticle) {
        // Only holders of the expected type are bound; any other holder is left as it is.
        if (holder instanceof ItemTodayFocusRecommendViewHolder) {
            ItemTodayFocusRecommendViewHolder myHolder = (ItemTodayFocusRecommendViewHolder) holder;

            DataHelper.setText(myHolder.tvContent, recommendArticle.content);

            // The click handler captures this row's article. It records the tap through
            // SensorsAnalyticsData.track, then starts the article web page from the article's
            // source id and its source type converted with Integer.valueOf.
            ViewUtils.setOnClickListener(myHolder.itemView, v -> {
                SensorsAnalyticsData.track(mContext, "zx_today_list");
                mContext.startActivity(ArticleWebViewActivity.buildIntent(mContext, recommendArticle.sourceId, Integer.valueOf(recommendArticle.sourceType)));
            });
        }
    }
}
