/*
 * Shows an analysis article in a web view and, once the reader scrolls past the teacher block in
 * the page, puts the teacher's avatar, name and a watch-live button into the toolbar. handleIntent
 * reads the article's NewsExpress from the intent. onCreate then looks up the teacher's live room
 * on a background thread and stores its number in roomNo. The teacher block's height arrives as a
 * TeacherViewHeight event in dp and is kept in pixels; until it arrives, scroll changes and taps
 * on the toolbar do nothing. watchLive opens the room that was found, or otherwise returns to the
 * main live tab.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.data.NewsExpress;
import com.nortevio.data.TeacherViewHeight;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.GlideApp;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainEvent;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.webview.model.Share;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class TeacherAnalyseDetailActivity extends WebViewActivity {
    /**
     * Key under which buildIntent stores the article and handleIntent reads it back.
     */
    public final static String INTENT_NEWS_EXPRESS = "intent_news_express";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.iv_teacher_avatar)
    CircleImageView ivTeacherAvatar; // 老师头像
    @BindView(R.id.tv_teacher_name)
    TextView ivTeacherName; // 老师名称
    @BindView(R.id.iv_watch_live)
    ImageView ivWatchLive;
    @BindView(R.id.web_view)
    ObserveScrollWebView webView;

    /**
     * Null when the intent carried no article; every use checks it along with its author.
     */
    private NewsExpress newsExpress;
    /**
     * Stays null until the room query returns non-empty data.
     */
    private String roomNo; // 老师对应的直播间id
    /**
     * Kept so onDestroy can cancel a query that is still running.
     */
    private Subscription roomNoSub;
    /**
     * Zero means no height has arrived yet; it is stored in pixels so it compares directly with
     * scroll offsets.
     */
    private int teacherViewHeight; // 点评老师区域的高度

    /**
     * Same as the five-argument form with showDialog set to false.
     */
    public static Intent buildIntent(Context context, String url, Share share, NewsExpress newsExpress) {
        return buildIntent(context, url, share, newsExpress, false);
    }

    /**
     * share and newsExpress are added only when they are non-null, while show_dialog_flag is
     * always written.
     */
    public static Intent buildIntent(Context context, String url, Share share, NewsExpress newsExpress, boolean showDialog ) {
        Intent intent = new Intent(context, TeacherAnalyseDetailActivity.class);
        intent.putExtra("url", url);
        if (share != null) {
            intent.putExtra("share_data", share);
        }
        if (newsExpress != null) {
            intent.putExtra(INTENT_NEWS_EXPRESS, newsExpress);
        }
        intent.putExtra("show_dialog_flag", showDialog);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_teacher_analyse_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra leaves newsExpress null, which the callers handle.
        newsExpress = intent.getParcelableExtra(INTENT_NEWS_EXPRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without a NewsExpress or its author no room lookup runs, and roomNo stays null.
        if (newsExpress != null && newsExpress.author != null) {
            queryLiveRoom();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void queryLiveRoom() {
        // The query runs on the io scheduler and the result is delivered on the main thread. Empty
        // data leaves roomNo unchanged, and errors are dropped, so after a failure roomNo stays
        // null and watchLive falls back to the live tab.
        roomNoSub = ApiFactory.getVideoLiveApi().getRoomByTeacherNo(newsExpress.author.teacherNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!TextUtils.isEmpty(result.data)) {
                        roomNo = result.data;
                    }
                }, throwable -> {});
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        ImageView ivAction = (ImageView) toolbar.findViewById(R.id.common_toolbar_right_image_action);
        ivAction.setImageResource(R.drawable.ic_share);
        // Unlike the special-bar page, this checks only that share is non-null, not whether its
        // url is empty.
        ivAction.setOnClickListener(v -> {
            if (share != null) {
                ShareProxy.share(this, share.title, share.content, share.imageUrl, UrlUtil.filterTokenFromUrl(share.url));
            }
        });
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        webView.setOnScrollChangeListener(new ObserveScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The visibility checks make each switch happen once per crossing, not on every
                // scroll event. With teacherViewHeight 300, t = 350 shows the author while the
                // avatar is gone, and scrolling back to t = 300 hides it again.
                if(teacherViewHeight != 0){
                   if(ivTeacherAvatar.getVisibility() == View.VISIBLE && t <= teacherViewHeight){
                       hideTitleAuthor();
                   }else if(ivTeacherAvatar.getVisibility() == View.GONE && t > teacherViewHeight){
                       showTitleAuthor();
                   }
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }
        });
    }

    @OnClick(R.id.common_toolbar)
    void showTeacherDetail(){
        // Taps on the toolbar are ignored until the block height is known and an author is
        // present.
        if(teacherViewHeight > 0 && newsExpress != null && newsExpress.author != null){
            startActivity(LiveWebViewActivity.buildTeacherHomePageIntent(this,newsExpress.author.name));
        }
    }

    @OnClick(R.id.iv_watch_live)
    void watchLive() {
        // Without a room number, this asks the main screen to show its live tab and closes this
        // page.
        if (TextUtils.isEmpty(roomNo)) {
            BusProvider.getInstance().post(new MainEvent.NavigateEvent(MainActivity.NavigateType.LIVE));
            finish();
        } else {
            startActivity(LiveWebViewActivity.buildLiveIntent(this, roomNo , HomeTabIndex.LIVE));
        }
    }

    private void showTitleAuthor() {
        // Without an author nothing is shown, so the row stays hidden while the page scrolls.
        if (newsExpress != null && newsExpress.author != null) {
            // Shows the default avatar while the logo loads.
            GlideApp.with(this).load(newsExpress.author.attrlogo).placeholder(R.drawable.mine_default_avatar).into(ivTeacherAvatar);
            ivTeacherAvatar.setVisibility(View.VISIBLE);
            ivTeacherName.setText(newsExpress.author.name);
            ivTeacherName.setVisibility(View.VISIBLE);
            ivWatchLive.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitleAuthor() {
        ivTeacherAvatar.setVisibility(View.GONE);
        ivTeacherName.setVisibility(View.GONE);
        ivWatchLive.setVisibility(View.GONE);
    }

    @Subscribe
    public void onReceiveTeacherViewHeight(TeacherViewHeight event){
        // The dp value from the page is turned into pixels using the application context.
        teacherViewHeight = DensityUtil.convertDpToPx(DxApplication.getApplication(),event.bottom);
    }

    @Override
    protected void onDestroy() {
        // roomNoSub is null when onCreate skipped the query because there was no author.
        if (roomNoSub != null) {
            roomNoSub.unsubscribe();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each override from here on only adds tracing hooks around its super call.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }



    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }
}
