/*
 * Binds one received AppMessage into chat_item_accept; the views are found once in the constructor
 * and setData refills them for each message the recycler assigns.
 */
package com.nortevio.hxchat.ui.adapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nortevio.data.AppMessage;
import com.nortevio.hxchat.R;
import com.nortevio.hxchat.ui.adapter.AppChatAdapter;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.UserHelper;

/**
 * A received message: the adviser's avatar on the left and the text, under the time label that
 * opens a new time group.
 */
public class ChatAcceptViewHolder extends BaseViewHolder<AppMessage> {
    private final TextView tvTime;
    private final ImageView ivAvatar;
    private final TextView tvContent;

    public ChatAcceptViewHolder(ViewGroup parent, final AppChatAdapter.onItemClickListener listener) {
        super(parent, R.layout.chat_item_accept);
        tvTime = itemView.findViewById(R.id.tv_chat_time);
        ivAvatar = itemView.findViewById(R.id.iv_chat_avatar);
        tvContent = itemView.findViewById(R.id.tv_chat_content);
        // Reports the position at click time, so a shifted list still gives the current row.
        ivAvatar.setOnClickListener(v -> listener.onHeaderClick(getAdapterPosition()));
    }

    @Override
    public void setData(AppMessage data) {
        // The label shows only when createTime equals tempMaskTime and there is display text; e.g.
        // mask 1000 with createTime 1000 shows it, createTime 1500 hides it.
        boolean showTime = data.tempMaskTime == data.createTime && !TextUtils.isEmpty(data.tempDisplayTime);
        tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // Text is set even when hidden, so a recycled view never keeps another message's time.
        tvTime.setText(data.tempDisplayTime);
        tvContent.setText(data.msg);
        // Every received message uses the adviser avatar from getCsr, not a picture per sender.
        GlideApp.with(ivAvatar).load(UserHelper.getInstance(getContext()).getCsr().avatar)
                .placeholder(R.drawable.chat_avatar_default).into(ivAvatar);
    }
}
