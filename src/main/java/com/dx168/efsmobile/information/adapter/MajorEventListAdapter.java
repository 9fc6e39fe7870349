/*
 * Extends the common information list adapter so the first three rows use a big-image card, while
 * later rows keep the inherited layout and binding. Big-image rows are built with the inner
 * ViewHolder. Its chained setters cache the views they look up, and its click listeners read the
 * row position at tap time and open that row's article. Other rows are bound by the parent, which
 * then has its time field overwritten with the display time.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.information.common.TextTagManager;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.utils.UiUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;

public class MajorEventListAdapter extends ItemInformationCommonAdapter {

    /**
     * View type for the leading rows; getItemViewType returns it for positions 0, 1 and 2 whatever
     * the data.
     */
    public static final int TYPE_BIG_IMAGE = 2;

    public MajorEventListAdapter(Context context) {
        super(context);
        // Same key that this class passes to SensorsAnalyticsData.track for big-image clicks.
        setSensorFromKey("zx_break_page_article");
    }

    @Override
    public int getItemViewType(int position) {
        return position < 3 ? TYPE_BIG_IMAGE : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_BIG_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major_event_big_image, parent, false);
            // The adapter reference lets the holder's click listeners look up the current row's
            // item.
            holder = new ViewHolder(view).setAdapter(this);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_BIG_IMAGE) {
            InformationCommonBean bean = mItems.get(position);
            ViewHolder vh = (ViewHolder) holder;
            // Binds the big-image card in one chain. addOnClickListener runs on every bind, and
            // setOnClickListener replaces the earlier listener rather than adding another.
            vh.setImage(R.id.iv_img, bean.thumbnailUrl)
                    .setTag(R.id.tv_title, bean.title, bean.articleType)
                    .setText(R.id.tv_time, DateUtil.formatTime(bean.showTime))
                    .addOnClickListener(R.id.tv_title, R.id.iv_img);

        } else {
            // The parent binds the row first, so the time set below overrides whatever it wrote
            // into tv_datetime_readnum_1.
            super.onBindViewHolder(holder, position);

            InformationCommonBean informationCommonBean = mItems.get(position);
            // A showTime of 0 counts as missing. For example, showTime 0 with createTime 1000
            // displays the formatted 1000.
            long time = informationCommonBean.showTime == 0 ? informationCommonBean.createTime : informationCommonBean.showTime;
            //show_time代替create_time
            ((TextView) holder.itemView.findViewById(R.id.tv_datetime_readnum_1)).setText(DateUtil.formatTime(time));
        }
    }

    public boolean hasData() {
        return !mItems.isEmpty();
    }

    public InformationCommonBean getData(int position) {
        return mItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Per-holder cache from view id to view, filled lazily by getView.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private MajorEventListAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder setAdapter(MajorEventListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int viewId) {
            // A lookup that finds nothing stores null, which reads as not cached, so missing ids
            // are searched again on every call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: the caller's target type must match the real view class or the
            // assignment throws ClassCastException.
            return (T) view;
        }

        public ViewHolder setText(@IdRes int viewId, CharSequence value) {
            TextView view = getView(viewId);
            view.setText(value);
            return this;
        }

        public ViewHolder setTag(@IdRes int viewId, String text, int tagId) {
            TextView view = getView(viewId);
            int iconRes = UiUtil.ICONS.get(tagId);
            TextTagManager.setTag(view, text, 2, null, iconRes == 0 ? null : new TextTagManager.TagBuild().setBgDrawable(iconRes), false, null);
            return this;
        }

        public ViewHolder setImage(@IdRes int viewId, String url) {
            ImageView imageView = getView(viewId);
            DefaultDrawableCreator.getInstance().get(imageView, loadingDrawable -> {
                // An empty or null url shows the default drawable directly and skips the Glide
                // load.
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageDrawable(loadingDrawable);
                    return;
                }
                GlideApp.with(imageView.getContext()).load(url).placeholder(loadingDrawable).error(loadingDrawable).into(imageView);
            });
            return this;
        }

        public ViewHolder addOnClickListener(@IdRes int... viewIds) {
            for (int viewId : viewIds) {
                View view = getView(viewId);
                // Ids absent from the layout are skipped.
                if (view != null) {
                    if (!view.isClickable()) {
                        view.setClickable(true);
                    }
                    view.setOnClickListener(v -> {
                        // The position is read when tapped, not when bound, so rows that moved
                        // since binding still resolve to their current item. setAdapter must have
                        // been called before any tap.
                        int position = getLayoutPosition();
                        InformationCommonBean bean = adapter.getData(position);
                        // Title and image taps both record the click and then open the row's
                        // article by id with type 1.
                        switch (v.getId()) {
                            case R.id.tv_title:
                            case R.id.iv_img:
                                Context context = v.getContext();
                                SensorsAnalyticsData.track(context, "zx_break_page_article");
                                context.startActivity(ArticleWebViewActivity.buildIntent(context, bean.id, 1));
                                break;
                        }
                    });
                }
            }
            return this;
        }
    }
}
