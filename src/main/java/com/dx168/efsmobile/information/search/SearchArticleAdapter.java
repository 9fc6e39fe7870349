/*
 * Renders search-result articles on top of the shared information adapter. Before each common item
 * is bound, its sourceType is set to 1. The title then gets a tag chosen by articleType and a
 * colour highlight of the current search key. The related-stock and best-comment views are hidden.
 */
package com.dx168.efsmobile.information.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nortevio.data.information.InformationCommonBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.adapter.ItemInformationCommonAdapter;
import com.dx168.efsmobile.information.common.TextTagManager;
import com.dx168.efsmobile.information.viewholder.ItemInformationCommonViewHolder;

public class SearchArticleAdapter extends ItemInformationCommonAdapter {

    /**
     * Current search term. When it is null or empty, getTextTagManagerSpanBuild returns null and
     * no highlight is applied.
     */
    private String key;

    public SearchArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemInformationCommonViewHolder) {
            // This changes the stored item itself, before the base class binds it.
            mItems.get(position).sourceType = 1;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void handleCustomStyle(@NonNull ItemInformationCommonViewHolder myHolder, InformationCommonBean informationCommonBean) {
        TextTagManager.TagBuild tagBuild = null;
        // Types 1, 2 and 3 each pick a tag drawable; any other value leaves tagBuild null, so no
        // tag is drawn.
        switch (informationCommonBean.articleType) {
            case 1:
                tagBuild = new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_tag_good);
                break;
            case 2:
                tagBuild = new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_tag_more);
                break;
            case 3:
                tagBuild = new TextTagManager.TagBuild().setBgDrawable(R.drawable.ic_tag_bad);
                break;
            default:
                break;
        }

        String thumbnailUrl = informationCommonBean.thumbnailUrl;
        String title = informationCommonBean.title;

        // A non-empty thumbnail URL puts the title in tvTitle1. Otherwise tvTitle2 is used and
        // tvContent2 gets the search content colour.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            TextTagManager.setTag(myHolder.tvTitle1, title, 2, null, tagBuild, false, null,
                    ContainViewUtil.getTextTagManagerSpanBuild(informationCommonBean.title, key, ContextCompat.getColor(mContext, R.color.search_blue)));
        } else {
            myHolder.tvContent2.setTextColor(ContextCompat.getColor(mContext, R.color.search_article_content));
            TextTagManager.setTag(myHolder.tvTitle2, title, 2, null, tagBuild, false, null,
                    ContainViewUtil.getTextTagManagerSpanBuild(informationCommonBean.title, key, ContextCompat.getColor(mContext, R.color.search_blue)));
        }
        // Both layouts hide the related-stock row and the best comment.
        myHolder.llRelatedStock.setVisibility(View.GONE);
        myHolder.tvBestComment.setVisibility(View.GONE);
    }

    /**
     * Only stores the key; rows show it the next time they are bound.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
