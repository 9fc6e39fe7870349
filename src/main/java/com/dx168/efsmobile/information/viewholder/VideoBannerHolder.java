/*
 * Plays one video ad inline in a RecyclerView row. The constructor creates one ExoUserPlayer per
 * holder, attached to playerView, and registers a listener that tracks each play start. feedData
 * only swaps the title, the play URI and the preview image, so a recycled holder reuses the same
 * player. getPlayer exposes that player to callers outside the holder.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.nortevio.data.information.InfoAdCollect;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.google.android.exoplayer2.ExoPlaybackException;

public class VideoBannerHolder extends RecyclerView.ViewHolder implements SpecialHolderImpl<InfoAdCollect.VideoAd> {

    public static final int LAYOUT_ID = R.layout.item_interest_video_banner;

    @BindView(R.id.player_view)
    VideoPlayerView playerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ExoUserPlayer player;

    public VideoBannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initView();
    }

    private void initView() {
        playerView.setShowBack(false);
        player = new VideoPlayerManager.Builder(0, playerView).create();
        player.setTag(getAdapterPosition());
        // Only onPlayStart does any work. The other callbacks are empty, so errors, the end of
        // play and loading changes get no reaction here.
        player.addVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart(long currPosition) {
                SensorsAnalyticsData.track(itemView.getContext(), "zx_cnxh_video");
            }

            @Override
            public void isPlaying(boolean playWhenReady) {

            }

            @Override
            public void onPlayerError(@Nullable ExoPlaybackException e) {

            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onLoadingChanged() {

            }
        });
    }

    @Override
    public void feedData(InfoAdCollect.VideoAd videoAd) {
        tvTitle.setText(videoAd.adTitle);
        player.setPlayUri(videoAd.adUrl);

        // The preview image is filled through Glide inside the DefaultDrawableCreator callback,
        // which is requested with an extra 0.5f argument. The drawable it provides is used as both
        // placeholder and error image.
        DefaultDrawableCreator.getInstance().get(playerView.getPreviewImage(), 0.5f, (drawable) -> {
            GlideApp.with(itemView)
                    .load(videoAd.coverPic)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(playerView.getPreviewImage());
        });
    }
    /**
     * Returns the holder's single player, created once in the constructor and never replaced by
     * feedData.
     */
    public ExoUserPlayer getPlayer() {
        return player;
    }
}
