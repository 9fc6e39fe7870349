/*
 * Makes sure the user and their assigned adviser both have chat credentials, fetching them from
 * the chat-config API when needed. doValidate can show a WeChat help dialog first, then starts
 * queryCsrConfig and turns its boolean callback into success, failure or a retry prompt.
 * queryCsrConfig writes the fetched user and adviser data into UserHelper and starts a chat login
 * if none is active. The pending subscription is kept in csrSub so doDestory can cancel it.
 */
package com.dx168.efsmobile.utils.validator;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.nortevio.data.Csr;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.hxchat.chat.ChatHelper;
import com.nortevio.hxchat.chat.listener.ILoginCallBack;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.Validator;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.belromex.library.provider.ApiFactory;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CsrValidator extends Validator {
    private static final boolean DEFAULT_ALLOW_BACKUP = false;
    /**
     * When true, the WeChat help dialog opens at the start of validation and a failed query fails
     * at once. When false, a failure offers a retry dialog instead.
     */
    private boolean allowBackup;
    private Subscription csrSub;
    private Dialog wechatDialog;

    public static CsrValidator create(Context context) {
        return create(context, DEFAULT_ALLOW_BACKUP);
    }

    public static CsrValidator create(Context context, boolean allowBackup) {
        return new CsrValidator(context, allowBackup);
    }

    private CsrValidator(Context context, boolean allowBackup) {
        super(context);
        this.allowBackup = allowBackup;
    }

    @Override
    public boolean isValid() {
        UserInfo userInfo = UserHelper.getInstance().getUserInfo();
        // All three values must be non-empty: the user's chat id, the user's chat password and the
        // adviser's chat id. Any empty one makes the check fail.
        boolean hx = !TextUtils.isEmpty(userInfo.getHxid());
        boolean hxPwd = !TextUtils.isEmpty(userInfo.getHxidPwd());
        boolean csrHx = !TextUtils.isEmpty(UserHelper.getInstance().getCsr().getHXID());
        if (hx && hxPwd && csrHx) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void doValidate() {
        if(allowBackup){
            // Kept so that a successful query can close it; on failure it is left open.
            wechatDialog = NavigateUtil.showWechatFAQDialog(context);
        }

        csrSub = queryCsrConfig(isSuccess -> {
            if(isSuccess){
                if(wechatDialog != null){
                    wechatDialog.dismiss();
                }
                handleSucess();
            }else{
                if(allowBackup) {
                    // With the help dialog already shown, failure is reported directly without a
                    // retry prompt.
                    handleFailure();
                } else {
                    BaseMessageDialog errorDialog = new BaseMessageDialog(context);
                    errorDialog.setMessage("客服信息初始化失败，是否重试？");
                    errorDialog.initConfirmButton("确定", view -> {
                        // Confirm re-runs the whole validation, which replaces csrSub with a new
                        // query, and then closes the dialog.
                        doValidate();
                        errorDialog.dismiss();
                    });
                    // Cancelling the prompt reports failure; confirming retries instead.
                    errorDialog.setOnCancelListener(dialogInterface -> {
                        handleFailure();
                    });
                    errorDialog.show();
                }
            }
        });
    }

    /**
     * Public, so other code can refresh the chat config directly. A null callback is allowed,
     * since every outcome checks for it. Results arrive on the main thread, so the callback may
     * touch UI.
     */
    public Subscription queryCsrConfig(Action1<Boolean> callback) {
        UserInfo userInfo = UserHelper.getInstance().getUserInfo();
        return ApiFactory.getEasychatApi()
                .getChatConfig(userInfo.getToken(), userInfo.getUnionid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // Counts as failure unless the result reports success and carries
                            // data, so a success flag with null data still yields false.
                            if (result.isSuccess() && result.data != null) {
                                userInfo.setHxid(result.data.username);
                                userInfo.setHxidPwd(result.data.password);
                                // info is optional; when it is absent, cusId keeps its previous
                                // value.
                                if (result.data.info != null) {
                                    userInfo.setCusId(result.data.info.cusId);
                                }
                                UserHelper.getInstance().saveUserInfo(userInfo);

                                // The adviser fields are written onto the stored Csr instance and
                                // saved back, rather than onto a new object.
                                Csr csr = UserHelper.getInstance().getCsr();
                                csr.setHxid(result.data.adviser);
                                csr.setNickname(result.data.advisername);
                                csr.setWelcome(result.data.welcome);
                                csr.setAvatar(result.data.adveserimg);
                                UserHelper.getInstance().saveCsr(csr);

                                // Chat login starts only when no session is active, using the
                                // credentials just saved. Its outcome is ignored, and the callback
                                // below fires without waiting for it.
                                if(!ChatHelper.INSTANCE.isLoggedIn()) {
                                    String hxid = UserHelper.getInstance().getUserInfo().getHxid();
                                    String hxPwd = UserHelper.getInstance().getUserInfo().getHxidPwd();
                                    ChatHelper.INSTANCE.login(hxid, hxPwd, new ILoginCallBack() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError(int i, @NotNull String s) {
                                        }
                                    });
                                }

                                if(callback != null){
                                    callback.call(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.call(false);
                                }
                            }
                        },
                        throwable -> {
                            // Any error in the stream counts as failure, the same as an
                            // unsuccessful response.
                            if (callback != null) {
                                callback.call(false);
                            }
                        }
                );
    }

    @Override
    protected void doDestory() {
        // Unsubscribing keeps the query's callback from running after the validator is destroyed.
        if(csrSub != null){
            csrSub.unsubscribe();
        }
    }
}
