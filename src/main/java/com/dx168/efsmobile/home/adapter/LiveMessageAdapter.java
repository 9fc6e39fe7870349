/*
 * Feeds live-room messages to a RecyclerView as a looping list. It reports Integer.MAX_VALUE items
 * whenever the list is non-empty and maps each position back into the list with a modulo. Each row
 * shows the message time as HH:mm and its text, and tapping any row records a click event and
 * opens the live web view for the current roomNo.
 */
package com.dx168.efsmobile.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.HomeLiveRoomInfo;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.utils.DateUtil;

import java.util.List;

public class LiveMessageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes to that list show
     * up on the next bind.
     */
    private List<HomeLiveRoomInfo.DataBean.MessageListBean> dataList;
    /**
     * Read when a row is tapped, not when it is bound, so a later setRoomNo also applies to rows
     * already on screen.
     */
    private String roomNo = "";

    public LiveMessageAdapter(Context ctx, List<HomeLiveRoomInfo.DataBean.MessageListBean> list) {
        context = ctx;
        dataList = list;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout_ attributes on the item's root are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_livemsg, null);
        return new LiveMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveMessageHolder liveMessageHolder = (LiveMessageHolder) holder;
        // The modulo wraps the huge position into the list. With 3 messages, position 7 gives
        // index 1.
        liveMessageHolder.timeTv.setText(DateUtil.format(dataList.get(position % dataList.size()).createDate, "HH:mm"));
        liveMessageHolder.contentTv.setText(dataList.get(position % dataList.size()).message);
        liveMessageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsAnalyticsData.sensorsCommonClick(context, "home_mszb_text");
                context.startActivity(LiveWebViewActivity.buildLiveIntent(context,roomNo, HomeTabIndex.LIVE));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts 0 and an empty list counts its size of 0. Any non-empty list counts
        // Integer.MAX_VALUE, so scrolling repeats the messages almost without end.
        return dataList != null ? dataList.size() > 0 ? Integer.MAX_VALUE : dataList.size() : 0;
    }

    /**
     * Finds the time and content text views once per row view so binding does not look them up
     * again.
     */
    public static class LiveMessageHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView contentTv;

        public LiveMessageHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.tv_time);
            contentTv = itemView.findViewById(R.id.tv_content);
        }
    }
}
