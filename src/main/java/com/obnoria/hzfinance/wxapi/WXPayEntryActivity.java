/*
 * Passes its launch intent to the shared WeChat API held by WechatHelper, which calls back onResp
 * with the payment answer, then finishes at once. onResp turns the answer's errCode into one of
 * three calls on the payment callback.
 */
package com.obnoria.hzfinance.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dx168.efsmobile.wechat.WechatHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat starts in the app's package with the answer to a payment (PayResp). The
 * answer goes to the callback of the payment WechatHelper.pay started; the activity shows nothing
 * and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatHelper.getInstance().getIWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        WechatHelper.WechatPayCallback callback = WechatHelper.getInstance().getWechatPayCallback();
        // Answers of other kinds are dropped, and so is any answer when no payment callback is
        // set.
        if (baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || callback == null) {
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                callback.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                break;
            // Every code besides success and user cancel, such as a failed send or a denied
            // request, counts as an error.
            default:
                callback.onError();
                break;
        }
    }
}
