/*
 * Builds a live-program section with a title, one large featured card and a horizontal list of all
 * programs. setData picks the first program flagged as top for the large card and passes the whole
 * list to the recycler adapter. The hasSetData flag records that data has been delivered, even
 * when the list was empty, and callers can read it or reset it.
 */
package com.dx168.efsmobile.live.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.live.VideoLiveProgramBean;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.live.adapter.VideoLiveRecyclerAdp;

import java.util.List;

public class VideoLiveProgramLayout extends FrameLayout {
    private Context context;
    private LinearLayout llVideoLiveProgramTitle;
    private VideoLiveProgramLargeView videoLiveProgramLargeView;
    private RecyclerView rvVideoLive;
    /**
     * Created in init with the video-live-program message type and reused for every setData call.
     */
    private VideoLiveRecyclerAdp adapter;
    /**
     * Holds the last non-empty list passed to setData; it stays null until then and is returned as
     * is by getData.
     */
    private List<VideoLiveProgramBean> videoLiveProgramBeans;
    private boolean hasSetData = false;

    public VideoLiveProgramLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VideoLiveProgramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VideoLiveProgramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(R.layout.widget_video_live_program, this);
        llVideoLiveProgramTitle = findViewById(R.id.ll_video_live_program_title);
        videoLiveProgramLargeView = findViewById(R.id.video_live_program_large_view);
        rvVideoLive = findViewById(R.id.rv_video_live_program);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Turning off nested scrolling keeps this horizontal list out of the nested scroll of an
        // enclosing scrolling parent.
        rvVideoLive.setNestedScrollingEnabled(false);
        rvVideoLive.setLayoutManager(linearLayoutManager);
        adapter = new VideoLiveRecyclerAdp<>(context, MessageType.TYPE_VIDEO_LIVE_PROGRAM);
        rvVideoLive.setAdapter(adapter);
    }

    public void setData(List<VideoLiveProgramBean> videoLiveProgramBeans){
        // Set before the empty check, so an empty or null list still counts as delivered data
        // while the title, card and adapter keep whatever they showed before.
        hasSetData = true;
        if(videoLiveProgramBeans == null || videoLiveProgramBeans.isEmpty()){
            return;
        }
        this.videoLiveProgramBeans = videoLiveProgramBeans;
        ViewUtils.setVisibility(llVideoLiveProgramTitle,VISIBLE);
        VideoLiveProgramBean firstVideoLiveProgramBean = null;
        // Only the first bean whose getTop() is 1 is featured; if several are flagged, the later
        // ones appear only in the list.
        for(VideoLiveProgramBean vpb : videoLiveProgramBeans){
            if(vpb.getTop() == 1){
                firstVideoLiveProgramBean = vpb;
                break;
            }
        }
        // With no top-flagged bean the large card is hidden rather than left showing an older
        // program.
        if(firstVideoLiveProgramBean != null) {
            ViewUtils.setVisibility(videoLiveProgramLargeView, VISIBLE);
            videoLiveProgramLargeView.setData(firstVideoLiveProgramBean);
        } else{
            ViewUtils.setVisibility(videoLiveProgramLargeView,GONE);
        }
        // The adapter gets the full list, so the featured program also appears in the horizontal
        // row.
        adapter.setItems(videoLiveProgramBeans,true);
    }

    public List<VideoLiveProgramBean> getData(){
        return videoLiveProgramBeans;
    }

    public boolean isHasSetData() {
        return hasSetData;
    }

    public void setHasSetData(boolean hasSetData) {
        this.hasSetData = hasSetData;
    }
}
