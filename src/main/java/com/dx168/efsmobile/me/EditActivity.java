/*
 * Shows the signed-in user's account screen: the avatar, nickname and a masked phone number read
 * from the cached UserHelper user info, plus rows that change the avatar or nickname, open a
 * password-reset web page or cancel the account. Avatar and nickname changes are only allowed once
 * a phone is bound; otherwise a dialog offers to open the phone-binding page. A new avatar arrives
 * as a file path in an activity result and is uploaded as a multipart request, and the server's
 * reply updates both the cached user info and the image on screen. Account cancellation calls the
 * user-centre API and logs out on success. onDestroy releases the view binding, the bus
 * registration and any pending upload.
 */
package com.dx168.efsmobile.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.me.widget.MeItemLayout;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.AvatarSelectWindow;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.dx168.efsmobile.widgets.dialog.MessageDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.obnoria.applypermission.PermissionChecker;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.pageConfig.PageDomainType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Account-management screen whose views are bound by ButterKnife in onCreate and whose clicks all
 * go through onViewClicked.
 */
@NBSInstrumented
public class EditActivity extends BaseActivity {

    /**
     * Request codes matched in onActivityResult; the avatar result must carry the chosen image
     * path in the "upload_result" extra.
     */
    public static final int REQUEST_CODE_AVATAR = 273;
    public static final int REQUEST_CODE_SETNICKNAME = 277;
    public static final int REQUEST_CODE_BIND_PHONE = 280;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.rl_avatar)
    MeItemLayout rlAvatar;
    @BindView(R.id.rl_nickname)
    MeItemLayout rlNickName;
    @BindView(R.id.rl_phone)
    MeItemLayout rlPhone;
    private Unbinder bind;
    /**
     * Pending avatar upload, kept so onDestroy can unsubscribe it; only the most recent upload is
     * held.
     */
    private Subscription mChangeImgSub;
    /**
     * Created once in initView and reused for every avatar tap.
     */
    private AvatarSelectWindow avatarSelectWindow;
    /**
     * Built on the first cancel-account tap and reused afterwards, so its listeners are attached
     * only once.
     */
    private BaseMessageDialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and ends after initView, so it covers layout
        // inflation, binding and the first fill of the views.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        bind = ButterKnife.bind(this);
        // Needed for onLoginResultEvent to be called; it is paired with the unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        avatarSelectWindow = new AvatarSelectWindow(this);
        // Undoes the 0.5 dimming applied when the popup is shown, however the popup gets closed.
        avatarSelectWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        String imgUrl = UserHelper.getInstance(this).getUserInfo().getHeadImage();
        // An empty URL shows the default avatar at once; the error drawable covers a URL that
        // fails to load.
        if(!TextUtils.isEmpty(imgUrl)) {
            GlideApp.with(this)
                    .load(imgUrl)
                    .error(getResources().getDrawable(R.drawable.mine_default_avatar))
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.mine_default_avatar));
        }
        rlNickName.setRightText(UserHelper.getInstance(this).getUserInfo().getNickname());
        String phone = UserHelper.getInstance(this).getUserInfo().getPhone();
        // Keeps the first three and last four digits, e.g. "12345678901" becomes "123****8901";
        // empty or shorter numbers show nothing.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 5) {
            rlPhone.setRightText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
        } else {
            rlPhone.setRightText("");
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        setTitle("账户管理");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the view fields, and unsubscribing afterwards stops the upload observer
        // from later touching those nulled views.
        bind.unbind();
        BusProvider.getInstance().unregister(this);
        if (mChangeImgSub != null)
            mChangeImgSub.unsubscribe();
    }

    @OnClick({R.id.rl_avatar, R.id.rl_nickname, R.id.rl_reset_pwd, R.id.rl_unsubscribe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // With a bound phone, the permission check must pass before the picker popup
                // opens, anchored on the phone row, with the window dimmed.
                if (UserHelper.getInstance().hasPhone()) {
                    PermissionChecker.create(this, PermissionChecker.GROUP_CHANGE_AVATAR)
                            .check(() -> {
                                avatarSelectWindow.showAtLocation(rlPhone);
                                backgroundAlpha(0.5f);
                            });
                } else {
                    MessageDialog messageDialog = new FuturesBaseDialog.Builder(this)
                            .setTitle("提示")
                            .setContent("您尚未绑定手机，无法修改头像，是否立即跳转绑定页面?")
                            .setRightButton("确定", (dialog, v) -> {
                                NavigateUtil.jumpToBindPhone(this);
                                dialog.dismiss();
                            }).setLeftButton("取消", (dialog, v) -> dialog.dismiss())
                            .create();
                    messageDialog.show(getSupportFragmentManager(), "AvatarTipDialog");
                }
                break;
            case R.id.rl_nickname:
                // Same phone-binding rule as the avatar row; the new nickname is picked up in
                // onActivityResult.
                if (UserHelper.getInstance(this).hasPhone()) {
                    startActivityForResult(new Intent(this, ChangeNicknameActivity.class), REQUEST_CODE_SETNICKNAME);
                } else {
                    MessageDialog messageDialog = new FuturesBaseDialog.Builder(this)
                            .setTitle("提示")
                            .setContent("您尚未绑定手机，无法修改昵称，是否立即跳转绑定页面?")
                            .setRightButton("确定", (dialog, v) -> {
                                NavigateUtil.jumpToBindPhone(this);
                                dialog.dismiss();
                            }).setLeftButton("取消", (dialog, v) -> dialog.dismiss())
                            .create();
                    messageDialog.show(getSupportFragmentManager(), "NickNameTipDialog");
                }
                break;
            case R.id.rl_reset_pwd:
                // Opens the password-reset page in the in-app web view, titled "change password".
                startActivity(WebViewActivity.buildIntentWithSidReffer(this, PageDomainType.RESET_PASSWORD, "修改密码",null));
                break;
            case R.id.rl_unsubscribe:
                // Build the dialog only once; later taps just reshow it.
                if (cancelDialog == null) {
                    cancelDialog = new BaseMessageDialog(this);
                    cancelDialog.setTitle("提示");
                    cancelDialog.setMessage("是否确认注销账户？");
                    cancelDialog.setCancelClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            cancelDialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    cancelDialog.initConfirmButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Sends the current username and server id; the request runs on the io
                            // scheduler and its result is delivered on the main thread.
                            ApiFactory.getUserCenterApi().cancel(UserHelper.getInstance(EditActivity.this).getUserInfo().getUsername(), Server.VARIANT.serverId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<CommonResult>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtil.getInstance().showToast("账户注销失败，请重试");
                                            cancelDialog.dismiss();
                                        }

                                        @Override
                                        public void onNext(CommonResult userResult) {
                                            // Success logs out, a failure result shows the
                                            // server's message, and a null result shows a generic
                                            // failure toast.
                                            if (userResult != null && userResult.isSuccess()) {
                                                ToastUtil.getInstance().showToast("账户注销成功！");
                                                ConfigActivity.logout(EditActivity.this);
                                            } else if (userResult != null) {
                                                ToastUtil.getInstance().showToast(userResult.msg);
                                            } else {
                                                ToastUtil.getInstance().showToast("账户注销失败，请重试");
                                            }
                                            // The dialog is closed after every response, and in
                                            // onError as well.
                                            cancelDialog.dismiss();
                                        }
                                    });
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // Stops a repeated tap from showing the same dialog twice.
                if (!cancelDialog.isShowing()) {
                    cancelDialog.show();
                }
                break;
        }
    }

    @Subscribe
    public void onLoginResultEvent(MeEvent.LoginEvent event) {
        // Only a logged-out event closes the screen; a login event is ignored.
        if(!event.isLogin) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_AVATAR:
                // The result Intent must carry the picked image path, which is then uploaded
                // straight away.
                if(resultCode == RESULT_OK && data != null) {
                    String avatarPath = data.getStringExtra("upload_result");
                    updateAvatar(avatarPath);
                }
                break;
            case REQUEST_CODE_SETNICKNAME:
                if(resultCode == RESULT_OK) {
                    // The new name is read back from the cached user info, not from the result
                    // Intent.
                    String nicknameStr = UserHelper.getInstance(this).getUserInfo().getNickname();
                    rlNickName.setRightText(nicknameStr);
                }
                break;
            case REQUEST_CODE_BIND_PHONE:

                break;
        }
    }

    public void updateAvatar(String avatarPath) {
        File file = new File(avatarPath);
        // Hides the progress bar in case it is showing, so a missing file leaves no spinner
        // behind.
        if(!file.exists()) {
            ToastUtil.getInstance().showToast("文件不存在");
            pbLoading.setVisibility(View.GONE);
        } else {
            // Token and server id go as plain form parts next to the image part named
            // "attachment", which the upload API receives together.
            RequestBody token = RequestBody.create(MultipartBody.FORM, UserHelper.getInstance(this).getToken());
            RequestBody serverId = RequestBody.create(MultipartBody.FORM, Server.VARIANT.serverId + "");
            RequestBody headImg = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part imgPart = MultipartBody.Part.createFormData("attachment", file.getName(), headImg);
            // The avatar stays disabled until onNext or onError turns it back on.
            pbLoading.setVisibility(View.VISIBLE);
            ivAvatar.setEnabled(false);
            Observer<CommonResult<UserInfo>> observer = new Observer<CommonResult<UserInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if(EditActivity.this != null) {
                        pbLoading.setVisibility(View.GONE);
                        ivAvatar.setEnabled(true);
                        ToastUtil.getInstance().showToast("头像设置失败，请重试");
                    }
                }

                @Override
                public void onNext(CommonResult<UserInfo> result) {
                    pbLoading.setVisibility(View.GONE);
                    ivAvatar.setEnabled(true);
                    // The returned URL is written to the cached user info first, so screens that
                    // read UserHelper later see the new avatar.
                    if(result.isSuccess() && result.data != null) {
                        //头像修改成功，将最新头像地址保存到userhelper内
                        UserHelper.getInstance(EditActivity.this).getUserInfo().setHeadImage(result.data.getHeadImage());
                        GlideApp.with(EditActivity.this).load(result.data.getHeadImage()).into(ivAvatar);
                    }
                    // The server's message is shown whether or not the change succeeded.
                    ToastUtil.getInstance().showToast(result.msg);
                }
            };
            // Stored so onDestroy can cancel an upload that is still running.
            mChangeImgSub = ApiFactory.getUserCenterApi()
                    .changeHeadImg(token, serverId, imgPart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Changes the opacity of the whole activity window, not of a single view: 0.5 while the avatar
     * popup is open, 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing before normal handling; the return value is the
        // superclass's.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with tracing begin and end calls and
        // changes nothing else.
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

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
