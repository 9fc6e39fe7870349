/*
 * Adapter for a ranked list of hot topics. setDatas replaces the list, and addDatas appends to it
 * with a range-insert notification. Each row is styled by its position: the first three rows get
 * their own colours and drawables, and the rest share one set. A title gets a tracked or new icon
 * if the topic id is in the local database or the topic was created today. A click opens the topic
 * detail page, records the id as tracked, rebinds the row so its icon switches, and sends an
 * analytics event chosen by sensorFromKey.
 */
package com.dx168.efsmobile.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.information.HotTrack;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.richtext.SpannableText;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 热点追踪
 */
public class HotTrackingAdapter extends RecyclerView.Adapter<HotTrackingAdapter.ViewHolder> {
    /**
     * The two recognised sensorFromKey values; any other key sends no click event.
     */
    public static final String ZX_TOPIC = "zx_topic";
    public static final String CNXH = "cnxh";
    protected String sensorFromKey;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until data is set, which getItemCount reports as zero items. addDatas appends into the
     * list given to setDatas, so that list must be mutable.
     */
    private List<HotTrack> datas;

    public HotTrackingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<HotTrack> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * For example, with 10 rows already present, adding 5 appends them and notifies an insert of 5
     * items starting at position 10. A null argument fails in addAll.
     */
    public void addDatas(List<HotTrack> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        int begin = this.datas.size();
        this.datas.addAll(datas);
        notifyItemRangeInserted(begin, datas.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_hot_tracking, viewGroup, false);
        ViewHolder holder = new ViewHolder(context, view);
        // The listener is attached once per holder and reads the position at click time, so it
        // stays correct after rows move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer bound to adapter data. The tracing exit
                // runs before returning to keep enter and exit paired.
                if (position == RecyclerView.NO_POSITION) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                int id = datas.get(position).id;
                holder.onItemClick(id);
                // The rebind runs after onItemClick has stored the id, so setView now finds it
                // tracked and shows the tracked icon.
                notifyItemChanged(holder.getAdapterPosition());
                if(!TextUtils.isEmpty(sensorFromKey)){
                    switch (sensorFromKey) {
                        case CNXH:
                            SensorsAnalyticsData.track(context, "zx_cnxh_ryzz");
                            break;
                        case ZX_TOPIC:
                            SensorsAnalyticsData.track(context, "zx_topic");
                            break;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The adapter position doubles as the rank, which selects the row style and the displayed
        // number.
        HotTrack hotTrack = datas.get(i);
        viewHolder.setView(hotTrack, i);
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        @BindView(R.id.hot_track_layout)
        protected ConstraintLayout layout;
        @BindView(R.id.hot_track_num_bg)
        protected View numBg;
        @BindView(R.id.hot_track_num)
        protected TextView num;
        @BindView(R.id.hot_track_bubble)
        protected ImageView bubble;
        @BindView(R.id.hot_track_title)
        protected TextView title;
        @BindView(R.id.hot_track_sub_title)
        protected TextView subTitle;
        @BindView(R.id.hot_track_opinions)
        protected TextView opinions;

        /**
         * The context is kept for resources, database access and starting the detail activity.
         */
        public ViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void setView(HotTrack track, int index) {
            int colorTitleId, colorSubTitleId, numDrawableId, bubbleResId;
            switch (index) {
                case 0:
                    layout.setBackgroundResource(R.drawable.bg_hot_track_1);
                    colorTitleId = R.color.hot_track_title_1;
                    colorSubTitleId = R.color.hot_track_sub_title_1;
                    numDrawableId = R.drawable.bg_hot_track_num_1;
                    bubbleResId = R.drawable.ic_hot_track_bubble_1;
                    break;
                case 1:
                    layout.setBackgroundResource(R.drawable.bg_hot_track_2);
                    colorTitleId = R.color.hot_track_title_2;
                    colorSubTitleId = R.color.hot_track_sub_title_2;
                    numDrawableId = R.drawable.bg_hot_track_num_2;
                    bubbleResId = R.drawable.ic_hot_track_bubble_2;
                    break;
                case 2:
                    layout.setBackgroundResource(R.drawable.bg_hot_track_3);
                    colorTitleId = R.color.hot_track_title_3;
                    colorSubTitleId = R.color.hot_track_sub_title_3;
                    numDrawableId = R.drawable.bg_hot_track_num_3;
                    bubbleResId = R.drawable.ic_hot_track_bubble_3;
                    break;
                default:
                    layout.setBackgroundResource(R.color.bg_hot_track_else);
                    colorTitleId = R.color.hot_track_title_else;
                    colorSubTitleId = R.color.hot_track_sub_title_else;
                    numDrawableId = R.drawable.bg_hot_track_num_else;
                    bubbleResId = R.drawable.ic_hot_track_bubble_else;
            }

            // The displayed rank is one-based, so it is index + 1.
            num.setText(String.format(context.getString(R.string.hot_track_num), (index + 1)));
            title.setTextColor(ContextCompat.getColor(context, colorTitleId));
            subTitle.setTextColor(ContextCompat.getColor(context, colorSubTitleId));
            numBg.setBackground(ContextCompat.getDrawable(context, numDrawableId));
            bubble.setImageResource(bubbleResId);

            // The database is queried on every bind, so the tracked state reflects clicks made
            // since the last bind.
            boolean hasTracked = DBManager.getInstance(context).hasTracked(track.id);

            try {
                // Tracked takes priority: a topic that is tracked and also created today gets the
                // tracked icon. Because of short-circuiting, createTime is parsed only for
                // untracked topics. A parse failure skips setting the title.
                if (hasTracked || DateUtil.isToday(track.createTime)) {
                    SpannableText spannableText = new SpannableText(context);
                    title.setText(spannableText
                            .appendImage(hasTracked ? R.drawable.ic_hot_track_tracked : R.drawable.ic_hot_track_new)
                            .appendString(" #" + track.topicTitle)
                            .withColor(colorTitleId)
                            .withBold()
                            .withSize(17)
                            .build());
                }else {
                    title.setText("#" + track.topicTitle);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The subtitle is the bold informationNum, a full-width colon, and then the
            // information title.
            SpannableText spannableText = new SpannableText(context);
            subTitle.setText(spannableText.appendString(track.informationNum)
                    .withBold()
                    .appendString("：")
                    .appendString(track.getInformationTitle())
                    .build());

            // emoticonNum is shown as given, with no formatting.
            opinions.setText(track.emoticonNum);
        }

        /**
         * Opens the topic detail page and then records the id, so later binds show the row as
         * tracked.
         */
        public void onItemClick(int id) {
            context.startActivity(ArticleWebViewActivity.buildTopicDetailIntent(context, id));
            DBManager.getInstance(context).setTrackedInfoId(id);
        }
    }

    /**
     * Should be set before rows are clicked, because each click reads the key at that moment.
     */
    public void setSensorFromKey(String sensorFromKey) {
        this.sensorFromKey = sensorFromKey;
    }
}
