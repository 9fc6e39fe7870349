/*
 * Binds one of two row kinds, chosen by the MessageType given at construction: live program cards
 * and live chat messages. getItemLayoutId and getViewHolder both switch on that type, and
 * setViewData fills a row only when both the holder class and the data class match that kind.
 * Program rows show the start time, a stock-pool update tip, the cover, a status badge and the
 * view count. Chat rows show the avatar, title, nickname, time and message. Taps open
 * LiveWebViewActivity for the item's room or the teacher page, and most taps are also reported to
 * the analytics helper.
 */
package com.dx168.efsmobile.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nortevio.base.adpater.AbsRecyclerAdp;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.DateUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.live.VideoLiveChatBean;
import com.nortevio.data.live.VideoLiveProgramBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;

import org.joda.time.DateTime;

public  class VideoLiveRecyclerAdp<T> extends AbsRecyclerAdp<T> {

    public VideoLiveRecyclerAdp(Context mContext, MessageType type) {
        super(mContext, type);
    }

    @Override
    protected int getItemLayoutId() {
        // Types other than the two handled cases return 0, which is never a valid layout resource,
        // so the adapter only works with TYPE_VIDEO_LIVE_CHAT or TYPE_VIDEO_LIVE_PROGRAM.
        int itemLayoutId = 0;
        switch (type) {
            case TYPE_VIDEO_LIVE_CHAT:
                itemLayoutId = R.layout.item_video_live_chat;
                break;
            case TYPE_VIDEO_LIVE_PROGRAM:
                itemLayoutId = R.layout.item_video_live_program_small;
                break;
            default:
                break;
        }
        return itemLayoutId;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each holder constructor looks up view ids from the layout picked in getItemLayoutId, so
        // the two switches must stay paired; other types return null.
        RecyclerView.ViewHolder vh = null;
        switch (type) {
            case TYPE_VIDEO_LIVE_CHAT:
                vh = new VideoLiveChatViewHolder(getItemView(parent));
                break;
            case TYPE_VIDEO_LIVE_PROGRAM:
                vh = new VideoLiveProgramViewHolder(getItemView(parent));
                break;
            default:
                break;
        }
        return vh;
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, T dataObj) {
        // If the holder and data do not match, for example a chat bean in a program-typed adapter,
        // nothing is reset and the row keeps whatever it last showed.
        if (holder instanceof VideoLiveProgramViewHolder && dataObj instanceof VideoLiveProgramBean) {
            VideoLiveProgramViewHolder viewHolder = (VideoLiveProgramViewHolder) holder;
            final VideoLiveProgramBean videoLiveProgramBean = (VideoLiveProgramBean) dataObj;

            // The adapter position decides the edge styling: the first row gets 10 px of left
            // padding on its time axis, and the last row hides its trailing Space.
            int itemPosition = holder.getAdapterPosition();
            viewHolder.rlTimeAxis.setPadding(itemPosition == 0 ? 10 : 0, 0, 0, 0);
            // With 5 items, only position 4 hides the space; a one-item list both pads and hides
            // that same row.
            boolean space2Hide = holder.getAdapterPosition() == getItemCount() - 1;
            ViewUtils.setVisibility(viewHolder.space, space2Hide ? View.GONE : View.VISIBLE);

            // The value stays -1 when the share time is missing or not numeric, and any result of
            // 0 or less blanks the tip text, though its click handler is still set.
            long shareTime = -1L;
            try {
                shareTime = Long.valueOf(videoLiveProgramBean.getShareTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataHelper.setText(viewHolder.tvLiveTip, shareTime <= 0L ? "" : DateUtils.formatLiveChatTime(shareTime) + "更新了股票池");
            ViewUtils.setOnClickListener(viewHolder.tvLiveTip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsAnalyticsData.sensorsCommonClick(mContext, "zb_zone");

                    mContext.startActivity(LiveWebViewActivity.buildLiveIntent(mContext, videoLiveProgramBean.getRoomNo(), HomeTabIndex.STOCK_POOL));

                }
            });

            // A null start time shows the fallback text; otherwise the time is shown as a
            // two-digit month and day plus 24-hour hour and minute.
            DateTime playTime = videoLiveProgramBean.getVideoTimeBegin(); // 开始时间
            DataHelper.setText(viewHolder.tvTime, playTime == null ? "暂无" : "直播时间: " + playTime.toString("MM-dd HH:mm"));

            // 视频简介, 封面图
            DataHelper.setText(viewHolder.tvVideoLiveProgramIntroduction, videoLiveProgramBean.getIntroduction());
            String coverPictureUrl = videoLiveProgramBean.getThumb();
            GlideApp.with(mContext)
                    .load(coverPictureUrl)
                    .into(viewHolder.ivVideoLiveProgramCoverPicture);

            // videoStatus: 0:回放 1:直播中 2:预约中 3:暂无节目
            String txt = null;
            // A status outside 0 to 3 leaves txt null and both ids 0, and these are passed
            // unchanged to the setters below.
            int ivResourceId = 0;
            int bgDrawableId = 0;

            int videoStatus = videoLiveProgramBean.getVideoStatus();
            switch (videoStatus) {
                case 0:
                    txt = "回放";
                    ivResourceId = R.drawable.ic_clock;
                    bgDrawableId = R.drawable.bg_live_status_0_small;
                    break;
                case 1:
                    txt = "直播中";
                    ivResourceId = R.drawable.ic_playing_white_small;
                    bgDrawableId = R.drawable.bg_live_status_1_small;
                    break;
                case 2:
                    txt = "预约中";
                    ivResourceId = R.drawable.ic_clock;
                    bgDrawableId = R.drawable.bg_live_status_2_small;
                    break;
                case 3:
                    txt = "暂无节目";
                    ivResourceId = R.drawable.ic_warn;
                    bgDrawableId = R.drawable.bg_live_status_3_small;
                    break;
                default:
                    break;
            }
            ViewUtils.setBackgroundResource(viewHolder.llVideoLiveProgramStatus, bgDrawableId);
            // Only the live status loads its icon through Glide as a GIF, so it animates; the
            // other statuses set a static image resource.
            if (videoStatus == 1) {
                GlideApp.with(mContext).asGif().load(Integer.valueOf(ivResourceId)).into(viewHolder.ivVideoLiveProgramStatus);
            } else {
                ViewUtils.setImageResource(viewHolder.ivVideoLiveProgramStatus, ivResourceId);
            }
            DataHelper.setText(viewHolder.tvVideoLiveProgramStatus, txt);

            DataHelper.setText(viewHolder.tvVideoLiveProgramViewNumber, Integer.valueOf(videoLiveProgramBean.getViewNumber()));

            // The info area opens the room on the live tab, while the tip opens the same room on
            // the stock-pool tab; both report the same analytics key.
            ViewUtils.setOnClickListener(viewHolder.rlVideoLiveProgramInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsAnalyticsData.sensorsCommonClick(mContext, "zb_zone");

                    mContext.startActivity(LiveWebViewActivity.buildLiveIntent(mContext, videoLiveProgramBean.getRoomNo(), HomeTabIndex.LIVE));

                }
            });

        } else if (holder instanceof VideoLiveChatViewHolder && dataObj instanceof VideoLiveChatBean) {
            VideoLiveChatViewHolder viewHolder = (VideoLiveChatViewHolder) holder;
            final VideoLiveChatBean videoLiveChatBean = (VideoLiveChatBean) dataObj;

            // 用户头像
            GlideApp.with(mContext)
                    .load(videoLiveChatBean.getPhotoUrl())
                    .placeholder(R.drawable.icon_ai_user_default)
                    .error(R.drawable.icon_ai_user_default)
                    .into(viewHolder.ivChatUserAvatar);
            // The avatar uses the default user icon while loading and on failure. Tapping it opens
            // the teacher page by nickname, and it is the only tap in this adapter that is not
            // reported to analytics.
            ViewUtils.setOnClickListener(viewHolder.ivChatUserAvatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(LiveWebViewActivity.buildTeacherHomePageIntent(mContext, videoLiveChatBean.getNickName()));

                }
            });

            DataHelper.setText(viewHolder.tvChatRealId, videoLiveChatBean.getTitle());
            DataHelper.setText(viewHolder.tvChatUsername, videoLiveChatBean.getNickName());

            DateTime dateTime = videoLiveChatBean.getCreateDate();
            // The creation time goes through the same formatter as the program share time, as
            // epoch milliseconds.
            DataHelper.setText(viewHolder.tvChatTime, dateTime == null ? "" : DateUtils.formatLiveChatTime(dateTime.getMillis()));

            DataHelper.setText(viewHolder.tvChatContent, videoLiveChatBean.getMessage());
            // Message taps report their own key, separate from the program rows, then open the
            // chat's room on the live tab.
            ViewUtils.setOnClickListener(viewHolder.tvChatContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsAnalyticsData.sensorsCommonClick(mContext, "zb_text");
                    mContext.startActivity(LiveWebViewActivity.buildLiveIntent(mContext, videoLiveChatBean.getRoomNo(), HomeTabIndex.LIVE));

                }
            });
        }
    }

    /**
     * Holds a chat row's views, looked up once per inflated item_video_live_chat row, so
     * setViewData can rebind them without searching again.
     */
    static class VideoLiveChatViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivChatUserAvatar;
        private TextView tvChatUsername;
        private TextView tvChatRealId;
        private TextView tvChatTime;
        private TextView tvChatContent;

        VideoLiveChatViewHolder(View itemView) {
            super(itemView);

            ivChatUserAvatar = itemView.findViewById(R.id.iv_chat_user_avatar);
            tvChatUsername = itemView.findViewById(R.id.tv_chat_username);
            tvChatRealId = itemView.findViewById(R.id.tv_chat_real_id);
            tvChatTime = itemView.findViewById(R.id.tv_chat_time);
            tvChatContent = itemView.findViewById(R.id.tv_chat_content);
        }
    }

    /**
     * Holds the views of an item_video_live_program_small row: space is the gap hidden on the last
     * row, and rlTimeAxis takes the first row's left padding.
     */
    static class VideoLiveProgramViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivVideoLiveProgramCoverPicture;
        private TextView tvTime;
        private TextView tvVideoLiveProgramIntroduction;
        private TextView tvVideoLiveProgramViewNumber;
        private RelativeLayout rlTimeAxis;

        private View llVideoLiveProgramStatus;
        private ImageView ivVideoLiveProgramStatus;
        private TextView tvVideoLiveProgramStatus;
        private TextView tvLiveTip;

        private RelativeLayout rlVideoLiveProgramInfo;
        private Space space;

        VideoLiveProgramViewHolder(View itemView) {
            super(itemView);

            ivVideoLiveProgramCoverPicture = itemView.findViewById(R.id.iv_video_live_program_cover_picture);
            space = (Space) itemView.findViewById(R.id.space);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rlTimeAxis = (RelativeLayout) itemView.findViewById(R.id.rl_time_axis);

            llVideoLiveProgramStatus = itemView.findViewById(R.id.ll_video_live_program_status);
            ivVideoLiveProgramStatus = (ImageView) itemView.findViewById(R.id.iv_video_live_program_status);
            tvVideoLiveProgramStatus = (TextView) itemView.findViewById(R.id.tv_video_live_program_status);
            tvVideoLiveProgramViewNumber = (TextView) itemView.findViewById(R.id.tv_video_live_program_view_number);

            tvLiveTip = (TextView) itemView.findViewById(R.id.tv_live_tip);

            rlVideoLiveProgramInfo = (RelativeLayout) itemView.findViewById(R.id.rl_video_live_program_info);
            tvVideoLiveProgramIntroduction = (TextView) itemView.findViewById(R.id.tv_video_live_program_introduction);
        }
    }
}
