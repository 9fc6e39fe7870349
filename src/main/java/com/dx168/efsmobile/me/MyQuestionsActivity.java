/*
 * Shows the user's questions in two tabs, answered and unanswered, plus an ask entry that becomes
 * visible once the top room teacher is loaded. Each tab is a MyQuestionsFragment whose "answered"
 * argument tells it which list to load. onCreate registers on the event bus, reads the starting
 * tab from the intent, sets the fragment arguments, requests the teacher and builds the pager.
 * Changing page or receiving a login event makes the fragments reload their questions. The ask
 * entry requires login and at least 20 coins, and otherwise shows a dialog that links to the
 * sign-in page.
 */
package com.dx168.efsmobile.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.data.RoomTeacher;
import com.nortevio.data.RoomTeacherInfo;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.widget.SlidingTabLayout;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;
import com.obnoria.signin.SignInActivity;
import com.belromex.library.provider.ApiFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的提问
 */
@NBSInstrumented
public class MyQuestionsActivity extends BaseActivity {

    /**
     * Intent extra key for the starting tab: 0 is the answered list and 1 the unanswered list,
     * following the order of fragments.
     */
    public static final String TAG_INIT_FLAG = "initFlag";
    /**
     * Stays 0 unless the launching intent carries extras.
     */
    private int initIndex = 0;

    @BindView(R.id.tl_tab)
    SlidingTabLayout tlTab;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.ll_ask)
    LinearLayout llAsk;

    /**
     * Null until the teacher request succeeds; ask() puts it into the intent as it is.
     */
    private RoomTeacher roomTeacher;

    /**
     * Both fragments are created with the activity and handed to the pager the first time. After the
     * activity is recreated the pager shows the fragments the FragmentManager restored, not these
     * fields, so pages are reached through the adapter. Their order must match the titles in tabs.
     */
    private final MyQuestionsFragment fragmentAnswered = new MyQuestionsFragment();
    private final MyQuestionsFragment fragmentAnswerable = new MyQuestionsFragment();
    private final MyQuestionsFragment[] fragments = {fragmentAnswered, fragmentAnswerable};

    /**
     * Index-matched with fragments; the pager reads titles from here by position.
     */
    private final String[] tabs = {"已回答列表", "未回答列表"};
    /**
     * Created on the first coin shortfall and reused by later clicks.
     */
    private FuturesBaseDialog dialogCoinInsufficient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);
        // Registration here is paired with unregister in onDestroy; the login and ask events below
        // arrive only between the two.
        BusProvider.getInstance().register(this);
        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            initIndex = getIntent().getIntExtra(TAG_INIT_FLAG, 0);
        }

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("我的提问");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    private void initData() {
        Bundle bundleAnswered = new Bundle();
        // The fragments read this "answered" flag; the arguments are set before the pager can
        // attach the fragments.
        bundleAnswered.putBoolean("answered", true);
        fragmentAnswered.setArguments(bundleAnswered);

        Bundle bundleAnswerable = new Bundle();
        bundleAnswerable.putBoolean("answered", false);
        fragmentAnswerable.setArguments(bundleAnswerable);

        getTopRoomTeacher();
    }

    private void initView() {

        vpContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for the position, so after recreation these fields are not used.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // instantiateItem returns the fragment the manager actually holds for the position, so
            // after recreation the restored fragment reloads rather than the unattached field.
            @Override
            public void onPageSelected(int position) {
                ((MyQuestionsFragment) vpContainer.getAdapter().instantiateItem(vpContainer, position)).getMyQuestions(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tlTab.setViewPager(vpContainer);

        // The starting tab is selected after a 500 ms delay; moving to another page triggers
        // onPageSelected and a reload.
        tlTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                tlTab.setCurrentTab(initIndex);
            }
        }, 500);
    }


    private void getTopRoomTeacher() {
        // Errors are ignored, so llAsk keeps its layout visibility and roomTeacher stays null.
        ApiFactory.getHomeColumnLiveApi()
                .getTopRoomTeacher(Server.HZCJ.serverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoomTeacherInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RoomTeacherInfo roomTeacherInfo) {
                        // Any non-null response shows the ask entry. The room and teacher fields
                        // are read from its data, and the token comes from the current user.
                        if (roomTeacherInfo != null) {
                            llAsk.setVisibility(View.VISIBLE);
                            roomTeacher = new RoomTeacher();
                            roomTeacher.roomNo = roomTeacherInfo.data.roomNo;
                            roomTeacher.roomToken = UserHelper.getInstance(MyQuestionsActivity.this).getUserInfo().getRoomToken();
                            roomTeacher.teacherNo = roomTeacherInfo.data.teacherNo;
                            roomTeacher.teacherName = roomTeacherInfo.data.teacherName;
                            roomTeacher.teacherPhoto = roomTeacherInfo.data.teacherPhoto;
                            roomTeacher.teacherIntroduction = roomTeacherInfo.data.teacherIntroduction;
                        }
                    }
                });
    }

    @OnClick(R.id.ll_ask)
    void ask() {
        // A user who is not logged in gets no response from the click.
        if (UserHelper.getInstance().isLogin()) {
            // Asking costs 20 coins: a balance of 19 shows the dialog, and 20 or more opens the
            // ask page.
            if (UserHelper.getInstance(this).getCTXSUserInfo().integrnl < 20) {
                if (dialogCoinInsufficient == null) {
                    View contentView = View.inflate(this, R.layout.view_dialog_content_coin_insufficient, null);
                    TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
                    String content = "向老师提问需要20牛币哦，您的牛币不足！如何赚牛币？";
                    // The clickable span runs from the first "如" to the end of the text, covering
                    // the closing question about how to earn coins.
                    int start = content.indexOf("如");
                    int end = content.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // Dismisses the dialog before opening the sign-in page.
                            dialogCoinInsufficient.dismiss();
                            startActivity(new Intent(MyQuestionsActivity.this, SignInActivity.class));
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FF4179F6"));
                            ds.setUnderlineText(true);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(builder);
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                    // The dialog cannot be cancelled, so only its button or the link closes it;
                    // the button also records an analytics click.
                    dialogCoinInsufficient = new FuturesBaseDialog.Builder(this)
                            .setTitle("牛币不足")
                            .setContentView(contentView)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setSingleButton("知道了", (dialog, v) -> {
                                SensorsAnalyticsData.sensorsCommonClick(this, "PushAlert_getit");
                                dialog.dismiss();
                            })
                            .create();
                }
                dialogCoinInsufficient.show(getSupportFragmentManager(), "CoinInsufficientDialog");
            } else {
                Intent intent = new Intent(this, AskQuestionActivity.class);
                intent.putExtra("intent_room_teacher", roomTeacher);
                startActivity(intent);
            }
        }
    }

    @Subscribe
    public void onLoginResultEvent(MeEvent.LoginEvent event) {
        if (event.isLogin) {
            // Reloads every MyQuestionsFragment the manager holds, so restored fragments are
            // refreshed, not only the fields.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyQuestionsFragment) {
                    ((MyQuestionsFragment) fragment).getMyQuestions(null);
                }
            }
        }
    }

    @Subscribe
    public void onAskQuestion(MeEvent.AskQuestionEvent event) {
        // After a successful question, prompts for notification permission, naming the app in the
        // message.
        NavigateUtil.checkNotificationPermission(this,
                "提问成功",
                String.format("如您想要打开老师回答提醒，请在【设置】中找到应用程序%s并开启"
                        , getString(R.string.app_name)), false);
    }
}
