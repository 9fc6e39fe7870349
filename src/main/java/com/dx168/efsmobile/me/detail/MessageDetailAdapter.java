/*
 * Binds MessageBean rows into item views for a RecyclerView and reports taps back through two
 * listener interfaces. The adapter owns a mutable list that setNewData replaces and addData
 * appends to, sending the matching change notifications. Each ViewHolder caches its child views by
 * id and offers chained setters that onBindViewHolder uses to fill the time, title, content, type
 * icon and optional image. Taps on the content area of a row reach onItemChildClickListener
 * through the holder, which keeps a reference to this adapter.
 */
package com.dx168.efsmobile.me.detail;

import android.support.annotation.DrawableRes;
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

import com.nortevio.data.MessageBean;
import com.nortevio.notification.NotificationType;
import com.nortevio.tools.GlideApp;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.me.adapter.MessageAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageDetailAdapter extends RecyclerView.Adapter<MessageDetailAdapter.ViewHolder> {

    /**
     * Formats createTime as month-day hour:minute in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Looks up the icon for the message type in MessageAdapter.icons; unknown types or types with
     * no entry give 0.
     */
    private int getIcon(int type) {
        NotificationType notificationType = NotificationType.fromInt(type);
        Integer integer = MessageAdapter.icons.get(notificationType);
        return integer == null ? 0 : integer;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setNewData(List<MessageBean> data) {
        // Copies first because data may be this adapter's own list, for example from getData, and
        // clearing it would otherwise empty the source too.
        List<MessageBean> copy = new ArrayList<>(data);
        clearData();
        this.data.addAll(copy);
        notifyDataSetChanged();
    }


    public void addData(MessageBean messageBean) {
        data.add(messageBean);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * The inserted range starts at the old size: 20 existing rows plus 20 new ones notify
     * positions 20 to 39.
     */
    public void addData(List<MessageBean> messageBeans) {
        data.addAll(messageBeans);
        notifyItemRangeInserted(data.size() - messageBeans.size(), messageBeans.size());
    }


    public List<MessageBean> getData() {
        return data;
    }

    /**
     * Sends no change notification; the caller must notify or follow with a refresh.
     */
    public void clearData() {
        data.clear();
    }

    private List<MessageBean> data;

    /**
     * A null argument starts an empty list; otherwise the given list itself is stored and later
     * changes go into it.
     */
    public MessageDetailAdapter(List<MessageBean> messageBeans) {
        if (messageBeans == null) {
            data = new ArrayList<>();
        } else {
            data = messageBeans;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail, parent, false);
        ViewHolder viewHolder = new MessageDetailAdapter.ViewHolder(view);
        // The row click listener is attached only if it was set before this holder was created.
        if (onItemClickListener != null) {
            view.setOnClickListener(v -> {
                int adapterPosition = viewHolder.getLayoutPosition();
                onItemClickListener.onItemClick(this, v, adapterPosition);
            });
        }
        // Gives the holder access to onItemChildClickListener for the content-area taps wired in
        // onBindViewHolder.
        viewHolder.setAdapter(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageBean messageBean = data.get(position);
        // Title, content and image are each hidden when their value is empty; an empty URL loads
        // nothing, and setGone below hides that image view.
        holder.setText(R.id.tv_time, dateFormat.format(messageBean.createTime))
                .setText(R.id.tv_title, messageBean.title)
                .setText(R.id.tv_content, messageBean.content)
                .setImageResource(R.id.iv_icon, getIcon(messageBean.dataType))
                .setImageUrl(R.id.iv_img, messageBean.imgUrl)
                .setGone(R.id.tv_content, !TextUtils.isEmpty(messageBean.content))
                .setGone(R.id.tv_title, !TextUtils.isEmpty(messageBean.title))
                .setGone(R.id.iv_img, !TextUtils.isEmpty(messageBean.imgUrl))
                .addOnClickListener(R.id.content_layout)
        ;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views cached by id, so findViewById runs once per id for each holder.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private MessageDetailAdapter adapter;

        public void setAdapter(MessageDetailAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Makes each listed child clickable and forwards its taps to the adapter's child listener,
         * if one is set; ids not found in the row are skipped.
         */
        public ViewHolder addOnClickListener(@IdRes final int... viewIds) {
            for (int viewId : viewIds) {
                View childView = getView(viewId);
                if (childView != null) {
                    if (!childView.isClickable()) {
                        childView.setClickable(true);
                    }
                    childView.setOnClickListener(v -> {
                        if (adapter.onItemChildClickListener != null) {
                            adapter.onItemChildClickListener.onItemChildClick(adapter, v, getLayoutPosition());
                        }
                    });
                }
            }
            return this;
        }

        /**
         * Despite the name, true makes the view visible and false sets it to GONE.
         */
        public ViewHolder setGone(@IdRes int viewId, boolean visible) {
            View view = getView(viewId);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder setText(@IdRes int viewId, CharSequence value) {
            TextView view = getView(viewId);
            view.setText(value);
            return this;
        }

        public ViewHolder setMaxLine(@IdRes int viewId, int maxLine) {
            TextView view = getView(viewId);
            view.setMaxLines(maxLine);
            return this;
        }

        public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
            ImageView view = getView(viewId);
            view.setImageResource(imageResId);
            return this;
        }

        public ViewHolder setImageUrl(@IdRes int viewId, String url) {
            ImageView view = getView(viewId);
            if (!TextUtils.isEmpty(url)) {
                GlideApp.with(view).load(url).into(view);
            }

            return this;
        }

        /**
         * Returns the cached view for the id, looking it up on first use; the cast is unchecked,
         * so the caller's type must match the real view.
         */
        public <T extends View> T getView(@IdRes int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(MessageDetailAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(MessageDetailAdapter adapter, View view, int position);
    }
}
