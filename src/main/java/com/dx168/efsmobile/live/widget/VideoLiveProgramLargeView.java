/*
 * Binds one featured live-video program to a card that shows a cover image, start time,
 * introduction, viewer count, a status badge and a stock-pool update tip. Construction inflates
 * the card layout and caches its child views, so init must run before setData. Each setData call
 * fills every field from the bean and attaches two click handlers that open LiveWebViewActivity
 * for the bean's room, one on the stock-pool tab and one on the live tab.
 */
package com.dx168.efsmobile.live.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.DateUtils;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.live.VideoLiveProgramBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;

import org.joda.time.DateTime;

public class VideoLiveProgramLargeView extends FrameLayout {
    /**
     * Kept from the constructor so inflation, image loading, analytics and activity launches all
     * use the same context.
     */
    private Context context;
    private ImageView ivVideoLiveProgramCoverPicture;
    private TextView tvVideoLiveProgramStatus;
    private ImageView ivVideoLiveProgramStatus;
    private LinearLayout llVideoLiveProgramStatus;
    private TextView tvVideoLiveProgramViewNumber;
    private TextView tvVideoLiveProgramIntroduction;
    private RelativeLayout rlVideoLiveProgramInfo;
    private TextView tvLiveTip;
    private TextView tvTime;



    public VideoLiveProgramLargeView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VideoLiveProgramLargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VideoLiveProgramLargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Called once by each constructor; the fields it fills are used by setData without null
     * checks, so calling setData on a view whose init has not run would fail.
     */
    public void init() {
        LayoutInflater.from(context).inflate(R.layout.item_video_live_program_large, this);
        ivVideoLiveProgramCoverPicture = findViewById(R.id.iv_video_live_program_cover_picture);
        tvTime = findViewById(R.id.tv_time);
        llVideoLiveProgramStatus = findViewById(R.id.ll_video_live_program_status);
        ivVideoLiveProgramStatus = findViewById(R.id.iv_video_live_program_status);
        tvVideoLiveProgramStatus = findViewById(R.id.tv_video_live_program_status);
        tvVideoLiveProgramViewNumber = findViewById(R.id.tv_video_live_program_view_number);
        tvLiveTip = findViewById(R.id.tv_live_tip);
        rlVideoLiveProgramInfo = findViewById(R.id.rl_video_live_program_info);
        tvVideoLiveProgramIntroduction = findViewById(R.id.tv_video_live_program_introduction);
    }

    public void setData(VideoLiveProgramBean videoLiveProgramBean) {
        // Stays -1 when the share time cannot be parsed as a long, so a bad value hides the tip
        // text rather than propagating the exception.
        long shareTime = -1;
        try {
            shareTime = Long.valueOf(videoLiveProgramBean.getShareTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A share time of zero or less, including the -1 fallback, gives empty text; otherwise the
        // formatted time is followed by the stock-pool update message.
        DataHelper.setText(tvLiveTip, shareTime <= 0 ? "" : DateUtils.formatLiveChatTime(shareTime) + "更新了股票池");
        // A new listener is set on each setData call, and it captures this bean, so a click opens
        // the room of the most recently bound program.
        ViewUtils.setOnClickListener(tvLiveTip, v -> {
            SensorsAnalyticsData.sensorsCommonClick(context, "zb_zone");
            context.startActivity(LiveWebViewActivity.buildLiveIntent(context,
                    videoLiveProgramBean.getRoomNo(),
                    HomeTabIndex.STOCK_POOL));
        });
        DateTime playTime = videoLiveProgramBean.getVideoTimeBegin();
        // A null start time shows a placeholder instead of a formatted "MM-dd HH:mm" value.
        DataHelper.setText(tvTime, playTime == null ? "暂无" : "直播时间: " + playTime.toString("MM-dd HH:mm"));
        DataHelper.setText(tvVideoLiveProgramIntroduction, videoLiveProgramBean.getIntroduction());

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ivVideoLiveProgramCoverPicture.getLayoutParams();
        // The cover spans the width from SysUtils.getWidth minus 30dp, and its height is 0.563 of
        // that width; for example, 1080px minus 90px (30dp at density 3) gives 990 wide and
        // (int)(990 * 0.563) = 557 high.
        linearParams.width = (int) (SysUtils.getWidth(context) - SysUtils.dp2px(context, 30));
        linearParams.height = (int) (linearParams.width * 0.563);
        ivVideoLiveProgramCoverPicture.setLayoutParams(linearParams);
        String coverPictureUrl = videoLiveProgramBean.getThumb();
        GlideApp.with(context)
                .load(coverPictureUrl)
                .into(ivVideoLiveProgramCoverPicture);
        // Status values outside 0 to 3 match no case, so the label stays null and both resource
        // ids stay 0 when passed to the setters below.
        String status = null;
        int drawableResId = 0;
        int bgDrawableResId = 0;
        int videoStatus = videoLiveProgramBean.getVideoStatus();
        switch (videoStatus){
            case 0:
                status = "回放";
                drawableResId = R.drawable.ic_clock;
                bgDrawableResId = R.drawable.bg_live_status_0_large;
                break;
            case 1:
                status = "直播中";
                drawableResId = R.drawable.ic_playing_white_large;
                bgDrawableResId = R.drawable.bg_live_status_1_large;
                break;
            case 2:
                status = "预约中";
                drawableResId = R.drawable.ic_clock;
                bgDrawableResId = R.drawable.bg_live_status_2_large;
                break;
            case 3:
                drawableResId = R.drawable.ic_warn;
                status = "暂无节目";
                bgDrawableResId = R.drawable.bg_live_status_3_large;
                break;
        }
        ViewUtils.setBackgroundResource(llVideoLiveProgramStatus,bgDrawableResId);
        // Only the live status (1) loads its icon through Glide as a GIF so it animates; every
        // other status sets a static drawable.
        if(videoStatus == 1) {
            GlideApp.with(context)
                    .asGif()
                    .load(drawableResId)
                    .into(ivVideoLiveProgramStatus);
        }else{
            ViewUtils.setImageResource(ivVideoLiveProgramStatus,drawableResId);
        }
        DataHelper.setText(tvVideoLiveProgramStatus,status);
        DataHelper.setText(tvVideoLiveProgramViewNumber,videoLiveProgramBean.getViewNumber());
        // Tapping the info area opens the same room as the tip, but on the live tab instead of the
        // stock-pool tab.
        ViewUtils.setOnClickListener(rlVideoLiveProgramInfo,v -> {
            SensorsAnalyticsData.sensorsCommonClick(context, "zb_zone");
            context.startActivity(LiveWebViewActivity.buildLiveIntent(context,
                    videoLiveProgramBean.getRoomNo(),
                    HomeTabIndex.LIVE));
        });
    }
}
