/*
 * Collects a paid question for a room teacher and submits it to the live-column API. The
 * RoomTeacher passed in the intent supplies the room token, room number and teacher number. The
 * teacher header is hidden, filled from the intent, or fetched from the network. The form gathers
 * a required investment scale, a required question text and an optional stock, cost price and
 * position, which are held in fields until the pay button builds the request map. When the teacher
 * had to be fetched, the fromLive flag turns on analytics events for each control.
 */
package com.dx168.efsmobile.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.nortevio.data.RoomTeacher;
import com.nortevio.data.ScriptInfo;
import com.nortevio.data.TeacherInfo;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.me.widget.CoinInsufficientDialog;
import com.dx168.efsmobile.me.widget.PickerPopupWindow;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.RadioGroupUtil;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.UiUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 向老师提问
 */

@SuppressLint("SetTextI18n")
@NBSInstrumented
public class AskQuestionActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Room and teacher identifiers copied from the intent's RoomTeacher in initData and sent
     * unchanged with every question request.
     */
    private String teacherNo;
    private String roomToken;
    private String roomNo;

    @BindView(R.id.iv_teacher_avatar)
    CircleImageView ivTeacherAvatar;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_intro)
    TextView tvTeacherIntro;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rb_i_want_to_buy)
    RadioButton rbIWantToBuy;
    @BindView(R.id.rb_i_made_money)
    RadioButton rbIMadeMoney;
    @BindView(R.id.rb_i_lost_money)
    RadioButton rbILostMoney;
    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.tv_text_size)
    TextView tvTextSize;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.et_cost)
    EditText etCost;
    @BindView(R.id.rg_select_question)
    RadioGroup rgSelectQuestion;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.ll_teacher_info)
    LinearLayout llTeacherInfo;
    @BindView(R.id.tv_stock)
    TextView tvStockt;

    /**
     * Investment scale code "0", "1" or "2", set by selectInvestmentScale; stays null until a
     * scale button is checked, and payForAsk refuses to submit while it is empty.
     */
    private String scale;
    private PickerPopupWindow popupPosition;
    private List<String> listPosition;
    /**
     * Position as a bare number string "1" to "10", taken from the picker label; null until
     * picked, and then left out of the request.
     */
    private String position;
    /**
     * Intent extra key under which callers must put the RoomTeacher parcelable; initData reads it
     * without a null check.
     */
    public static final String INTENT_ROOM_TEACHER = "intent_room_teacher";
    private CoinInsufficientDialog dialogOxCoinSufficient;

    private String stockName;
    private String stockCode;
    /**
     * True only when the teacher details had to be fetched; every analytics call in this class is
     * guarded by it.
     */
    private boolean fromLive = false;
    /**
     * Kept so onDestroy can cancel the teacher fetch if the screen closes before it answers.
     */
    private Subscription teacherSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        // Views must be bound before initData and initView, because both write to the bound fields
        // straight away.
        ButterKnife.bind(this);
        initData();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    /**
     * Copies the identifiers, then chooses the header source: navType 1 hides it, a non-empty
     * teacherName fills it from the intent, otherwise it is loaded by teacher number.
     */
    private void initData() {
        RoomTeacher roomTeacher = getIntent().getParcelableExtra(INTENT_ROOM_TEACHER);
        roomToken = roomTeacher.roomToken;
        roomNo = roomTeacher.roomNo;
        teacherNo = roomTeacher.teacherNo;

        if (roomTeacher.navType == 1) {
            llTeacherInfo.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(roomTeacher.teacherName)) {
                setTeacherInfoView(roomTeacher.teacherName, roomTeacher.teacherPhoto, roomTeacher.teacherIntroduction);
            } else {
                // Reaching this branch is what marks the screen as opened from the live column.
                fromLive = true;
                teacherSubscription = ApiFactory.getHomeColumnLiveApi().getTeacher(teacherNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TeacherInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("获取老师信息失败");
                                finish();
                            }

                            @Override
                            public void onNext(TeacherInfo teacherInfo) {
                                // A null result is handled like a network error: a failure toast,
                                // then the activity closes, because there is no teacher to ask.
                                if (teacherInfo == null) {
                                    ToastUtil.getInstance().showToast("获取老师信息失败");
                                    finish();
                                } else {
                                    setTeacherInfoView(teacherInfo.data.teacherName, teacherInfo.data.photoUrl, teacherInfo.data.introduction);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fills the header; the placeholder avatar stays if the photo URL is empty or fails to load,
     * and the VIP badge is shown whichever source supplied the data.
     */
    private void setTeacherInfoView(String teacherName, String photoUrl, String introduction) {
        tvTeacherName.setText(teacherName);
        GlideApp.with(this)
                .load(photoUrl)
                .placeholder(R.drawable.mine_default_avatar)
                .into(ivTeacherAvatar);
        tvTeacherIntro.setText(introduction);
        ivVip.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the picker labels and dialogs and installs the cost filter, the cost focus listener
     * and the question text listeners; it is called once, after initData.
     */
    private void initView() {
        UiUtil.editTextOnKeyboard(this);
        new RadioGroupUtil(rgSelectQuestion).supportNest();
        popupPosition = new PickerPopupWindow(this);
        listPosition = new ArrayList<>();
        // Labels "1成" through "10成", ten entries; selectPosition maps a picked index back into
        // this list.
        for (int i = 1; i < 11; i++) {
            listPosition.add(i + "成");
        }
        dialogOxCoinSufficient = new CoinInsufficientDialog(this);

        // The filter returns null to accept the typed text, "" to drop it, or "0." to replace it.
        etCost.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    // Allows digits with at most one dot; any pasted or typed chunk that does not
                    // match is dropped whole.
                    String regex = "[0-9]*\\.?[0-9]*";
                    String ss = null;
                    if (!source.toString().matches(regex)) {
                        ss = "";
                    } else if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        if (dest.toString().substring(index).length() == 3) {
                            ss = "";
                        }
                    } else {
                        // Without a dot yet, an input that would make the text start with "." is
                        // rewritten to "0.", so typing "." into an empty field gives "0.".
                        if (new StringBuilder(dest).replace(dstart, dend, source.toString()).toString().startsWith(".")) {
                            ss = "0.";
                        }
                    }
                    return ss;
                }
        });

        // Losing focus normalises the cost to two decimals; dispatchTouchEvent clears this focus
        // when the user taps outside the field.
        etCost.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String cost = etCost.getText().toString().trim();
                if (!TextUtils.isEmpty(cost)) {
                    // Pads to two fraction digits, e.g. "5" becomes "5.00" and "12.3" becomes
                    // "12.30"; an empty field is left alone, so the optional cost stays absent.
                    DecimalFormat format = new DecimalFormat("#.00");
                    cost = format.format(Double.parseDouble(cost));
                    etCost.setText(cost);
                }
            } else {
                //埋点：专属栏目_问老师页，成本价输入框获得焦点
                if (fromLive) {
                    SensorsAnalyticsData.sensorsCommonClick(this, "zb_ask_price");
                }
            }
        });

        // Click listener for the question box that only logs an analytics event, and only in live
        // mode.
        etQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //埋点：专属栏目_问老师页，自动生成输入框
                if (fromLive) {
                    SensorsAnalyticsData.sensorsCommonClick(AskQuestionActivity.this, "zb_ask_auto");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //文本框
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shown as length over 100; it only displays the count, the limit itself
                // is not enforced here.
                tvTextSize.setText(s.length() + "/" + "100");
                //若文字发生改变，清除RadioButton的选中状态
                if (rgSelectQuestion.getCheckedRadioButtonId() != -1) {
                    rgSelectQuestion.clearCheck();
                }
            }
        });
    }

    //搜索股票
    @OnClick(R.id.ll_stock)
    void selectStock() {
        //埋点：专属栏目_问老师页，点击选择股票
        if (fromLive) {
            SensorsAnalyticsData.sensorsCommonClick(this, "zb_ask_stock");
        }
        Intent intent = new Intent(AskQuestionActivity.this, SearchActivity.class);
        intent.putExtra("tagBoot", true);
        intent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
        // Request code 1 is the one onActivityResult checks to read the picked stock.
        startActivityForResult(intent, 1);
    }

    //投资仓位
    @OnClick(R.id.ll_position)
    void selectPosition() {
        //埋点：专属栏目_问老师页，点击选择仓位
        if (fromLive) {
            SensorsAnalyticsData.sensorsCommonClick(this, "zb_ask_position");
        }
        // The callback receives the picked index, e.g. index 2 gives label "3成", stored as
        // position "3" and shown as "3成" in dark text with the hint arrow removed.
        popupPosition.show(llRoot, listPosition, position -> {
            this.position = listPosition.get(position).replace("成", "");
            tvPosition.setText(listPosition.get(position));
            tvPosition.setTextColor(getResources().getColor(R.color.home_navigation_text));
            tvPosition.setCompoundDrawables(null, null, null, null);
        });
    }

    //选择投资规模
    @OnCheckedChanged({R.id.rb_less_than_50w, R.id.rb_between_50_100w, R.id.rb_more_than_100w})
    void selectInvestmentScale(CompoundButton button, boolean checked) {
        // Only the checked event matters; the unchecked event fired for the previously selected
        // button is ignored, so scale always reflects the latest choice.
        if (checked) {
            switch (button.getId()) {
                case R.id.rb_less_than_50w:
                    scale = "0";
                    break;
                case R.id.rb_between_50_100w:
                    scale = "1";
                    break;
                case R.id.rb_more_than_100w:
                    scale = "2";
                    break;
                default:
                    break;
            }
            //埋点：专属栏目_问老师页，点击选择规模
            if (fromLive) {
                SensorsAnalyticsData.sensorsCommonClick(this, "zb_ask_scale");
            }
        }
    }

    //选择【我要买入，我赚到钱了，我亏钱了】
    @OnCheckedChanged({R.id.rb_i_want_to_buy, R.id.rb_i_made_money, R.id.rb_i_lost_money})
    void selectQuestion(CompoundButton button, boolean checked) {
        // Copies the chosen quick-question label into the question box and, in live mode, tracks
        // which of the three kinds was chosen.
        if (checked) {
            switch (button.getId()) {
                case R.id.rb_i_want_to_buy:
                    etQuestion.setText(rbIWantToBuy.getText().toString());
                    //埋点：专属栏目_问老师页_点击快捷问题按钮
                    if (fromLive) {
                        SensorsAnalyticsData.track(this, "zb_ask", new JsonObjBuilder().withParam("questionType", "buy").build());
                    }
                    break;
                case R.id.rb_i_made_money:
                    etQuestion.setText(rbIMadeMoney.getText().toString());
                    //埋点：专属栏目_问老师页_点击快捷问题按钮
                    if (fromLive) {
                        SensorsAnalyticsData.track(this, "zb_ask", new JsonObjBuilder().withParam("questionType", "profit").build());
                    }
                    break;
                case R.id.rb_i_lost_money:
                    etQuestion.setText(rbILostMoney.getText().toString());
                    //埋点：专属栏目_问老师页_点击快捷问题按钮
                    if (fromLive) {
                        SensorsAnalyticsData.track(this, "zb_ask", new JsonObjBuilder().withParam("questionType", "loss").build());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //立即付费提问按钮
    @OnClick(R.id.btn_pay)
    void payForAsk() {
        //埋点：专属栏目_提问页_支付提问
        if (fromLive) {
            SensorsAnalyticsData.sensorsCommonClick(this, "zb_ask_pay");
        }

        //判断余额是否充足
        if (UserHelper.getInstance(this).getCTXSUserInfo().integrnl < 20) {
            // Opens the recharge dialog when the user's coin balance is below 20, without
            // validating or sending anything.
            dialogOxCoinSufficient.show();
        } else {
            String question = etQuestion.getText().toString().trim();
            String cost = etCost.getText().toString().trim();
            String ctUsername = UserHelper.getInstance(this).getUserInfo().getCtxsUserName();
            // Validation order is scale first, then question, so only one missing-field toast is
            // shown per tap.
            if (TextUtils.isEmpty(scale)) {
                ToastUtil.getInstance().showToast("请选择您的投资规模，个人信息将被严格保密喔");
            } else if (TextUtils.isEmpty(question)) {
                ToastUtil.getInstance().showToast("请输入您的问题");
            } else {
                // Required fields are always sent; scale is parsed from its "0" to "2" code into
                // an int.
                Map<String, Object> map = new ArrayMap<>();
                map.put("token", roomToken);
                map.put("roomNo", roomNo);
                map.put("teacherNo", teacherNo);
                map.put("question", question);
                map.put("scale", Integer.parseInt(scale));
                map.put("companyId", 100);
                map.put("serverId", Server.HZCJ.serverId);
                map.put("ctUsername", ctUsername);
                // Optional fields are added only when non-empty: the stock name with its
                // code|market string, the cost as a double and the position as an int from 1 to
                // 10.
                if (!TextUtils.isEmpty(stockName)) {
                    map.put("shares", stockName);
                    map.put("stockCode", stockCode);
                }
                if (!TextUtils.isEmpty(cost)) {
                    map.put("cost", Double.parseDouble(cost));
                }
                if (!TextUtils.isEmpty(position)) {
                    map.put("position", Integer.parseInt(position));
                }
                // The request runs on the IO scheduler and answers on the main thread; a transport
                // failure only shows a toast, so the form stays open for a retry.
                ApiFactory.getHomeColumnLiveApi().sendQuestion(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ScriptInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.getInstance().showToast("提问失败");
                            }

                            @Override
                            public void onNext(ScriptInfo scriptInfo) {
                                // Success requires code 1 and a non-null script; it then notifies
                                // subscribers through the bus and refreshes the user info so the
                                // coin balance is up to date.
                                if (scriptInfo.code == 1 && scriptInfo.script != null) {
                                    ToastUtil.getInstance().showToast("提问成功");
                                    BusProvider.getInstance().post(new MeEvent.AskQuestionEvent());
                                    GlobalRequest.queryCTXSUserInfo(AskQuestionActivity.this);
                                    // The resource popup query is scheduled one second later
                                    // through a view's handler, and only when a username is
                                    // present.
                                    if (!TextUtils.isEmpty(UserHelper.getInstance(AskQuestionActivity.this).getUserInfo().getUsername())) {
                                        tvTextSize.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //弹框接口
                                                GlobalRequest.queryResourcePop(AskQuestionActivity.this, "3");
                                            }
                                        }, 1000L);
                                    }
                                    finish();
                                } else {
                                    // On a rejected request the server message is shown if
                                    // present, otherwise the generic failure text.
                                    ToastUtil.getInstance().showToast(TextUtils.isEmpty(scriptInfo.message) ? "提问失败" : scriptInfo.message);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in selectStock; cancelled searches and empty extras leave
        // the previous stock untouched.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    stockName = data.getExtras().getString("resultAiName", "");
                    stockCode = data.getExtras().getString("resultAiCode", "");
                    String market = data.getExtras().getString("resultAiMarket", "");
                    // Combines code and market as "code|market"; missing extras default to "", so
                    // the result can be just "|".
                    stockCode = stockCode + "|" + market;
                    // The label only changes for a non-empty name, and payForAsk likewise sends
                    // the stock only when the name is non-empty.
                    if (!TextUtils.isEmpty(stockName)) {
                        tvStockt.setText(stockName);
                        tvStockt.setTextColor(getResources().getColor(R.color.home_navigation_text));
                    }
                }
            }
        }
    }


    /**
     * On ACTION_DOWN, a tap outside the focused EditText closes the keyboard and clears focus, but
     * only when the cost field is focused; the touch is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (etCost.hasFocus()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            // Clearing focus fires the cost focus listener, which formats the
                            // value to two decimals.
                            etCost.clearFocus();
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Non-down events go to the window first and fall back to onTouchEvent when no view
            // consumes them.
            return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }
    }

    /**
     * Returns true only for an EditText when the touch lies outside its on-screen rectangle;
     * touches on the edge count as outside, and non-EditText views always return false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // getLocationInWindow fills this array with the view's left and top in window
            // coordinates, which are then compared with the event's X and Y.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * This and the following lifecycle overrides only wrap the superclass call with performance
     * tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
    protected void onDestroy() {
        // Cancels a teacher fetch that is still pending, so its callbacks cannot touch views or
        // call finish after the activity is destroyed.
        if (teacherSubscription != null && !teacherSubscription.isUnsubscribed()) {
            teacherSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
