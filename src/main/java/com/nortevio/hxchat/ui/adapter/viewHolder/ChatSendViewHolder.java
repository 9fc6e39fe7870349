/*
 * Binds one sent AppMessage into chat_item_send, deriving the spinner and the fail mark from
 * sendState and the time label from the same rule ChatAcceptViewHolder uses.
 */
package com.nortevio.hxchat.ui.adapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nortevio.data.AppMessage;
import com.nortevio.data.MessageSendState;
import com.nortevio.hxchat.R;
import com.nortevio.hxchat.ui.adapter.AppChatAdapter;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.UserHelper;

/**
 * A message the user sent: the text and the user's avatar on the right, a spinner while it is
 * sending and a mark to tap when sending failed, under the time label that opens a new time group.
 */
public class ChatSendViewHolder extends BaseViewHolder<AppMessage> {
    private final TextView tvTime;
    private final ImageView ivAvatar;
    private final TextView tvContent;
    private final ProgressBar pbSending;
    private final TextView tvFail;
    /**
     * The message last bound, read by the fail-mark click to say which message failed.
     */
    private AppMessage message;

    public ChatSendViewHolder(ViewGroup parent, final AppChatAdapter.onItemClickListener listener) {
        super(parent, R.layout.chat_item_send);
        tvTime = itemView.findViewById(R.id.tv_chat_time);
        ivAvatar = itemView.findViewById(R.id.iv_chat_avatar);
        tvContent = itemView.findViewById(R.id.tv_chat_content);
        pbSending = itemView.findViewById(R.id.pb_chat_sending);
        tvFail = itemView.findViewById(R.id.tv_chat_fail);
        ivAvatar.setOnClickListener(v -> listener.onHeaderClick(getAdapterPosition()));
        // Passes the bound message's createTime, which with the current adapter position
        // identifies the message to the listener.
        tvFail.setOnClickListener(v -> listener.onMsgFailClick(v, message.createTime, getAdapterPosition()));
    }

    @Override
    public void setData(AppMessage data) {
        // Stored first so the fail click always refers to the message now shown, not an earlier
        // one this recycled view held.
        message = data;
        // Same rule as for received messages: e.g. mask 1000 with createTime 1000 shows the label.
        boolean showTime = data.tempMaskTime == data.createTime && !TextUtils.isEmpty(data.tempDisplayTime);
        tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        tvTime.setText(data.tempDisplayTime);
        tvContent.setText(data.msg);
        // Any state other than SENDING and ERROR_SEND hides both, so a message in any other state
        // shows neither spinner nor mark.
        pbSending.setVisibility(data.sendState == MessageSendState.SENDING ? View.VISIBLE : View.GONE);
        tvFail.setVisibility(data.sendState == MessageSendState.ERROR_SEND ? View.VISIBLE : View.GONE);
        // Uses the logged-in user's head image from UserHelper for every sent message.
        GlideApp.with(ivAvatar).load(UserHelper.getInstance(getContext()).getHeadImgUrl())
                .placeholder(R.drawable.chat_avatar_default).into(ivAvatar);
    }
}
