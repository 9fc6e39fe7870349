/*
 * Chat list adapter that shows each message as a received or sent row. getViewType compares the
 * message's sender with the logged-in user's id, and OnCreateViewHolder turns that type into the
 * matching view holder. The click listener set through addItemClickListener is handed to each
 * holder when it is created, so it should be set before rows are built.
 */
package com.nortevio.hxchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.data.AppMessage;
import com.nortevio.hxchat.ui.adapter.viewHolder.ChatAcceptViewHolder;
import com.nortevio.hxchat.ui.adapter.viewHolder.ChatSendViewHolder;
import com.nortevio.tools.UserHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AppChatAdapter extends RecyclerArrayAdapter<AppMessage> {

    private Context context;

    public AppChatAdapter(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<AppMessage> holder = null;
        // Only the values 1 and 2 from getViewType are handled; any other type returns a null
        // holder.
        switch (viewType) {
            case 1:
                //接收消息
                holder = new ChatAcceptViewHolder(parent, this.onItemClickListener);
                break;
            case 2:
                //发送消息
                holder = new ChatSendViewHolder(parent, this.onItemClickListener);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        AppMessage message = getAllData().get(position);
        // A message whose sender id equals the current user's id is type 2, a sent message. Every
        // other sender, including other users in the same chat, gives type 1.
        if (message.getFrom().equals(UserHelper.getInstance(context).getUserInfo().getHxid())){
            return 2;
        }else{
            return 1;
        }
    }


    /**
     * Stays null until addItemClickListener is called; each holder receives whatever value it has
     * at the moment the holder is created.
     */
    private onItemClickListener onItemClickListener;

    public interface onItemClickListener {

        public void onHeaderClick(int position);

        public void onVoiceClick(ImageView iv_voice, int position);

        public void onMsgFailClick(View view, long errorCode, int position);

        public void onImageClick(View view, int position);

        public void onVideoClick(View view, int position);

        public void onFileClick(View view, int position);

        public void onNewsClick(String url, int position);
    }
    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



}
