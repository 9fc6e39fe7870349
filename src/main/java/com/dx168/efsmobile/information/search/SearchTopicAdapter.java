/*
 * Holds the topic rows in datas: refreshDatas replaces them, addDatas appends to them, and both
 * end in notifyDataSetChanged. onBindViewHolder highlights key in the title through
 * ContainViewUtil.setCatain and makes a tap start the topic detail page from context. Call setKey
 * before the data calls whose rows should use it.
 */
package com.dx168.efsmobile.information.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.trade.SearchModel;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic search results: the topic title with the search key highlighted, and its latest article
 * title. A tap opens the topic's detail page.
 */
public class SearchTopicAdapter extends RecyclerView.Adapter<SearchTopicAdapter.ViewHolder> {

    private Context context;
    /**
     * Incoming lists are copied in element by element; their references are not kept.
     */
    private List<SearchModel.TopicBean> datas = new ArrayList<>();
    private String key;

    public SearchTopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Applies to rows bound after this call.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * refreshDatas(null) leaves the list empty.
     */
    public void refreshDatas(ArrayList<SearchModel.TopicBean> topics) {
        datas.clear();
        addDatas(topics);
    }

    public void addDatas(ArrayList<SearchModel.TopicBean> topics) {
        // A null list adds nothing but the rows are still refreshed.
        if (topics != null) {
            datas.addAll(topics);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchModel.TopicBean topic = datas.get(position);
        ContainViewUtil.setCatain(topic.getTopicTitle(), key, holder.tvTitle, ContextCompat.getColor(context, R.color.search_blue));
        holder.tvContent.setText(topic.getInformationTitle());
        // The listener holds this row's topic and is replaced on each rebind, so a recycled view
        // opens the right topic.
        holder.itemView.setOnClickListener(v -> context.startActivity(ArticleWebViewActivity.buildTopicDetailIntent(context, topic.getId())));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds both text views once per holder rather than on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
