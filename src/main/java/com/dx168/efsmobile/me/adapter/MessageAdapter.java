/*
 * Lays out the message rows and, when a footer is set, one more position for it. Positions below
 * datas.size() are rows bound from MessageBean. The last position is a FrameLayout holder into
 * which the single footer view is moved on bind. A row tap zeroes that row's count and hands its
 * current position and bean to the listener, and every setter redraws the whole list.
 */
package com.dx168.efsmobile.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.data.MessageBean;
import com.nortevio.notification.NotificationType;
import com.dx168.efsmobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Message centre: one row per message type with its latest message and its unread count (total),
 * and an optional footer view (the ad banner) below the rows.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The icon of each message type, also used by the detail list.
     */
    public static Map<NotificationType, Integer> icons = new EnumMap<>(NotificationType.class);

    static {
        // Several types share one icon; a type absent from the map gets resource 0 in
        // onBindViewHolder.
        icons.put(NotificationType.NEWS_MOVE, R.drawable.ic_message_news);
        icons.put(NotificationType.ACTIVITY_INFORMATION, R.drawable.ic_message_news);
        icons.put(NotificationType.STOCK_EMERGENCY, R.drawable.ic_message_news);
        icons.put(NotificationType.SYSTEM_NOTIFY, R.drawable.ic_message_news);
        icons.put(NotificationType.QUOTEWARNING, R.drawable.ic_message_warning);
        icons.put(NotificationType.NOTICEWARNING, R.drawable.ic_message_warning);
        icons.put(NotificationType.LIVE_START, R.drawable.ic_message_live);
        icons.put(NotificationType.INTERACT_MESSAGE, R.drawable.ic_message_live);
        icons.put(NotificationType.STOCK_POOL, R.drawable.ic_message_live);
        icons.put(NotificationType.STRATEGY_COMMENT, R.drawable.ic_message_live);
        icons.put(NotificationType.QUESTION_ANSWERED, R.drawable.ic_message_live);
        icons.put(NotificationType.COURSE_UPDATE, R.drawable.ic_message_study);
        icons.put(NotificationType.DO_HOMEWORK, R.drawable.ic_message_study);
        icons.put(NotificationType.SING_IN, R.drawable.ic_message_study);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MessageBean message);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Shows month-day and hour-minute with no year, in the device locale; there is one instance
     * per adapter.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private List<MessageBean> datas = new ArrayList<>();
    private View footer;
    private OnItemClickListener onItemClickListener;

    public void setDatas(List<MessageBean> datas) {
        // Copies the list, so later changes to the caller's list do not reach the rows; a null
        // list throws.
        this.datas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties only the adapter's own copy.
        datas.clear();
        notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public void removeFooter() {
        // Detaches the footer from its frame before dropping it, so the view can be attached
        // elsewhere later.
        if (footer != null && footer.getParent() != null) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        footer = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three messages and a footer, positions 0 to 2 are rows and 3 is the
        // footer.
        return position < datas.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer holder is an empty, full-width frame; the footer view is placed into it
            // on bind.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemHolder)) {
            // The one footer view moves into whichever frame shows it.
            FrameLayout frame = (FrameLayout) holder.itemView;
            // An Android view can have only one parent, and addView throws if it already has one,
            // so the footer is first taken out of any earlier frame.
            if (footer.getParent() != frame) {
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // Clears whatever the reused frame held before.
                frame.removeAllViews();
                frame.addView(footer);
            }
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        MessageBean message = datas.get(position);
        // When type is null, the row gets icon resource 0 and an empty title.
        NotificationType type = NotificationType.fromInt(message.dataType);
        Integer icon = icons.get(type);
        itemHolder.ivIcon.setImageResource(icon == null ? 0 : icon);
        itemHolder.tvTitle.setText(type == null ? "" : type.getDesc());
        itemHolder.tvTime.setText(dateFormat.format(message.createTime));
        itemHolder.tvContent.setText(message.title);
        // The badge is hidden at zero or below, and its text is capped: 150 shows "99+", while 7
        // shows "7".
        itemHolder.tvCount.setVisibility(message.total > 0 ? View.VISIBLE : View.GONE);
        itemHolder.tvCount.setText(message.total > 99 ? "99+" : String.valueOf(message.total));
        // The listener reads the holder's position at tap time, so a row that moved since binding
        // still reports the right bean.
        itemHolder.itemView.setOnClickListener(v -> {
            int adapterPosition = itemHolder.getAdapterPosition();
            // NO_POSITION occurs while the row is being removed, or after the data changed but
            // before the next layout; the tap is then ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Opening a type reads its messages.
            MessageBean clicked = datas.get(adapterPosition);
            // Only the bean changes here, and no notify call follows, so the badge updates on the
            // row's next bind.
            clicked.total = 0;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapterPosition, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one position when it is set.
        return datas.size() + (footer == null ? 0 : 1);
    }

    /**
     * Looks up its five views once, when the holder is created.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        TextView tvCount;

        ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
