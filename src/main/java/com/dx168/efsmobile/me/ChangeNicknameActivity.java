/*
 * Screen for editing the user's nickname: onCreate fills the field from the cached user info, and
 * the toolbar's save action validates the text and sends it to the user-center API. The request
 * runs on the io scheduler and reports on the main thread. While it is pending, the toolbar
 * action, the field and the clear icon are disabled and the progress bar is shown. Success writes
 * the returned nickname into the cached user info, sets RESULT_OK and finishes; a failure shows a
 * toast and re-enables the widgets. The subscription is kept so onDestroy can cancel it.
 */
package com.dx168.efsmobile.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.Server;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class ChangeNicknameActivity extends BaseActivity {
    private static final String TAG = "ChangeNicknameActivity";
    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.common_toolbar_right_text_action)
    TextView toolbarRight;
    @BindView(R.id.et_nickname)
    EditText nicknameEdit;
    @BindView(R.id.iv_nicknameClear)
    ImageView nicknameClear;
    @BindView(R.id.pb_loading)
    ProgressBar loading;
    /**
     * Stays empty if the lookup in onCreate fails; since empty input is rejected before the
     * comparison, any typed name then counts as changed.
     */
    private String defaultName = "";
    private String changeName = "";
    /**
     * Only the latest request is held; onDestroy unsubscribes it so no callback touches views
     * after destruction.
     */
    private Subscription editSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changenickname);
        // Binding has to follow setContentView, because Butter Knife searches the window's decor
        // view for the annotated ids.
        ButterKnife.bind(this);

        toolbarRight.setText("保存");
        // Any failure while reading the cached nickname is printed and ignored, leaving the field
        // empty; on success the cursor moves to the end, e.g. after "abc" the selection is 3.
        try {
            //NPE
            defaultName = UserHelper.getInstance(this).getUserInfo().getNickname();
            nicknameEdit.setText(defaultName);
            nicknameEdit.setSelection(defaultName.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void enableWidget() {
        toolbarRight.setEnabled(true);
        nicknameEdit.setEnabled(true);
        nicknameClear.setEnabled(true);
    }

    /**
     * Disabling the save action together with the field keeps a second request from starting while
     * one is in flight.
     */
    private void disableWidget() {
        toolbarRight.setEnabled(false);
        nicknameEdit.setEnabled(false);
        nicknameClear.setEnabled(false);
    }

    @OnClick(R.id.common_toolbar_right_text_action)
    public void saveNickname() {
        changeName = nicknameEdit.getText().toString();
        // Checks run in order: empty text first, then equality with the loaded name; only text
        // that passes both shows the progress bar and starts the request.
        if (TextUtils.isEmpty(changeName)) {
            ToastUtil.getInstance().showToast("昵称不能为空，请重新设置", Toast.LENGTH_SHORT);
        } else if (changeName.equals(defaultName)) {
            ToastUtil.getInstance().showToast("新昵称与旧昵称一直，请重新设置", Toast.LENGTH_SHORT);
        } else {
            // The progress bar is hidden again only on the failure paths; on success the activity
            // finishes instead.
            loading.setVisibility(View.VISIBLE);
            setNickname();
        }
    }

    private void setNickname() {
        disableWidget();
        Observer<CommonResult<UserInfo>> observer = new Observer<CommonResult<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast("昵称修改失败", Toast.LENGTH_SHORT);
                if (ChangeNicknameActivity.this != null) {
                    loading.setVisibility(View.INVISIBLE);
                    enableWidget();
                }
            }

            @Override
            public void onNext(CommonResult<UserInfo> userInfoUserResult) {
                // Widgets are re-enabled for every response, before the result is checked.
                enableWidget();
                // Success needs both the success flag and non-null data; the server message is
                // shown when present, otherwise a default text.
                if (userInfoUserResult.isSuccess() && userInfoUserResult.data != null) {

                    ToastUtil.getInstance().showToast(TextUtils.isEmpty(userInfoUserResult.msg) ? "设置成功" : userInfoUserResult.msg, Toast.LENGTH_SHORT);

                    //本地保存新名字
                    UserInfo localinfo = UserHelper.getInstance(ChangeNicknameActivity.this).getUserInfo();
                    localinfo.setNickname(userInfoUserResult.data.getNickname());
                    UserHelper.getInstance(ChangeNicknameActivity.this).saveUserInfo(localinfo);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(TextUtils.isEmpty(userInfoUserResult.msg) ? "昵称修改失败, 请重试" : userInfoUserResult.msg, Toast.LENGTH_SHORT);
                    loading.setVisibility(View.INVISIBLE);
                    enableWidget();
                }
            }
        };
        // The text is read again from the field, which is disabled by now and so still matches
        // changeName. subscribeOn moves the call to an io thread, and observeOn brings the
        // observer callbacks back to the main thread, where they may touch views.
        editSubscription = ApiFactory.getUserCenterApi().changeNickName(UserHelper.getInstance(this).getToken(), nicknameEdit.getText().toString(), Server.VARIANT.serverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editSubscription != null) {
            editSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.iv_nicknameClear)
    public void clearInput() {
        // Clearing the text fires the text watcher, which hides the clear icon through
        // onNicknameChange.
        nicknameEdit.setText("");
    }

    @OnTextChanged(R.id.et_nickname)
    public void onNicknameChange() {
        // Uses trimmed text and changes visibility only on a transition: typing "a" while the icon
        // is GONE shows it, and text made only of spaces counts as empty and hides it.
        String input = nicknameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(input) && nicknameClear.getVisibility() == View.GONE) {
            nicknameClear.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(input) && nicknameClear.getVisibility() != View.GONE) {
            nicknameClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        setTitle(getString(R.string.title_changeNickname));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    /**
     * Each lifecycle override below reports to the networkbench instrumentation around its call to
     * super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
public NBSTraceUnit _nbs_trace;
}
