/*
 * Full-screen splash ad driven by an AdBanner passed in the intent. It plays a cached looping
 * video if the file exists, and otherwise shows the banner image. A per-second countdown writes
 * the remaining seconds into the skip button and opens MainActivity when it completes. A tap opens
 * the ad's target: the A/B flow, a mini program or a web page. Pausing stops the countdown, and
 * because the subscription field stays set, the next onResume skips straight to MainActivity.
 * Muting state is kept in isMute and reapplied whenever the player resumes.
 */
package com.dx168.efsmobile.application;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.nortevio.data.banner.AdBanner;
import com.nortevio.tools.FileUtils;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.MD5Util;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.utils.validator.WechatLoginValidator;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActiveActivity extends BaseActivity {

    public static final String SPLASH_ACTIVE_KEY = "splashActiveKey";

    private Subscription subScription;
    private int duration;
    private ExoUserPlayer videoPlayer;
    private AdBanner adBanner;

    @BindView(R.id.iv_page)
    ImageView ivPage;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.video_player)
    VideoPlayerView vpPlayer;
    @BindView(R.id.iv_volumn)
    ImageView ivVolumn;

    private boolean isMute;

    private float volumnBeforeMute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_active);
        ButterKnife.bind(this);

        // A duration of 0 or less means no countdown starts, and the screen stays until the user
        // taps skip or the ad.
        duration = Util.getSplashCountdown(this);
        // Without a banner there is nothing to show, so the activity closes.
        adBanner = getIntent().getParcelableExtra(SPLASH_ACTIVE_KEY);
        if (adBanner != null) {
            initView();
        } else {
            finish();
        }
    }

    private void initView() {
        tvJump.setBackgroundResource(Util.getSplashJumpTextType(this) == 0 ? R.drawable.bg_splash_jump : R.drawable.bg_splash_jump_light);
        tvJump.setTextSize(TypedValue.COMPLEX_UNIT_SP, Util.getSplashJumpTextSize(this));

        String videoFilePath = null;
        if (!TextUtils.isEmpty(adBanner.videoUrl)) {
            // The cached video is looked up by the MD5 of its URL in the video cache directory. If
            // the file is missing, the image is shown instead.
            videoFilePath = FileUtils.getVideoCacheDir(DxApplication.getApplication()) + MD5Util.getMD5Str(adBanner.videoUrl);
        }
        String imgUrl = adBanner.photoUrl;
        if (!TextUtils.isEmpty(videoFilePath) && FileUtils.isFileExist(videoFilePath)) {
            vpPlayer.setShowBack(false);
            VideoPlayerManager.getInstance().setClick(true);
            videoPlayer = new VideoPlayerManager.Builder(0, vpPlayer)
                    .setLoopingMediaSource(Integer.MAX_VALUE, Uri.parse(videoFilePath))
                    .create()
                    .startPlayer();

            ivVolumn.setVisibility(View.VISIBLE);
            // Playback always starts muted.
            changeVolumnStatus(true);
            ivVolumn.setOnClickListener((v) -> {
                if (videoPlayer.getPlayer() != null) {
                    // A nonzero volume means sound is on, so a tap mutes it; a zero volume means
                    // muted, so a tap restores the saved level.
                    changeVolumnStatus(videoPlayer.getPlayer().getVolume() != 0);
                }
            });

        } else if (!TextUtils.isEmpty(imgUrl)) {
            ivPage.setVisibility(View.VISIBLE);
            // The image bypasses Glide's memory cache.
            GlideApp.with(this).load(imgUrl).skipMemoryCache(true).into(ivPage);
        }
    }

    private void changeVolumnStatus(boolean isMute) {
        if (isMute) {
            ivVolumn.setImageResource(R.drawable.ic_volume_off_white_48px);
            // The level is saved before muting so that unmuting can restore it; the mute branch
            // always runs before any unmute.
            volumnBeforeMute = videoPlayer.getPlayer().getVolume();
            videoPlayer.getPlayer().setVolume(0f);
            this.isMute = true;
        } else {
            ivVolumn.setImageResource(R.drawable.ic_volume_up_white_48px);
            videoPlayer.getPlayer().setVolume(volumnBeforeMute);
            this.isMute = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware volume-up key unmutes the video as well.
        if (videoPlayer != null && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            changeVolumnStatus(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    @OnClick({R.id.iv_page, R.id.video_player, R.id.rl_root})
    public void onViewClicked(View view) {
        SensorsAnalyticsData.track(this,"startad");
        // The banner's abTest flag takes precedence over the mini program and the jump URL. A
        // banner with none of these also falls back to jumpAB.
        if (adBanner.abTest) {
            jumpAB();
        } else if (!TextUtils.isEmpty(adBanner.smallRoutineId)) {
            WechatHelper helper = WechatHelper.getInstance();
            helper.lunchMiniProgram(this, adBanner.smallRoutineId, adBanner.smallRoutineUrl);
        } else {
            String jumpUrl = adBanner.jumpUrl;
            if (!TextUtils.isEmpty(jumpUrl)) {
                Intent intent = WebViewActivity.buildIntent(this, jumpUrl, null);
                // Opens the page on top without finishing; on return, onResume sees the started
                // countdown and moves on to MainActivity.
                intent = new Intent(intent);
                startActivity(intent);
            } else {
                jumpAB();
            }
        }
    }

    private void jumpAB() {
        // The A/B handling in AppConfigKeys runs only after the WeChat-login validator lets the
        // interceptor continue.
        VerifyInterceptor.create().addValidator(WechatLoginValidator.create(this, "startad", 8))
                .start(() -> {
                    AppConfigKeys.dealAOrB(this, 8, "startad", "startad");
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
            // Mute is applied again after the player resumes, so a muted video stays silent.
            if (isMute) {
                if (videoPlayer.getPlayer() != null) {
                    videoPlayer.getPlayer().setVolume(0f);
                }
            }
        }
        // The subscription is never cleared, so any return after the countdown has started leads
        // straight to MainActivity.
        if (subScription != null) {
            //倒计时已开始过，返回后直接跳转
            jump();
        } else {
            if (duration > 0) {
                timer();
            }
        }
    }

    private void timer() {
        // Example with duration 3: ticks at 0, 1 and 2 seconds map to 3, 2 and 1. take then
        // completes right after the third tick, so jump runs about 2 seconds after the start.
        subScription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration)
                .map((sec) -> {
                    return duration - sec;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        jump();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long second) {
                        if (tvJump != null) {
                            tvJump.setText("跳过 " + second + "s");
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        if (subScription != null && !subScription.isUnsubscribed()) {
            // Unsubscribing here stops the countdown from finishing while the activity is in the
            // background.
            subScription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        super.onDestroy();
    }


    @OnClick(R.id.tv_jump)
    public void jump() {
        SensorsAnalyticsData.track(this,"startad_skip");
        jumpToMain();
    }

    private void jumpToMain() {

        Intent intent = new Intent();
        // A data URI with a non-empty path is passed on to MainActivity so that it can handle the
        // link.
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                intent.setData(uri);
            }
        }
        intent.setClass(this, MainActivity.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The splash finishes even if MainActivity fails to start.
        finish();
    }
}
