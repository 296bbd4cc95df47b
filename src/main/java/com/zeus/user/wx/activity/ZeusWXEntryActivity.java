/*
 * WeChat callback Activity. onCreate builds an IWXAPI with the WX_APPID meta-data value and passes
 * it the launching intent, and onNewIntent does the same when the instance is reused. The handler
 * methods finish the screen. A successful SendAuth reply sends its code to
 * AresServerApi.userLogin, and the returned user id and token are saved through SessionManager.
 * Failures and all other replies are only logged.
 */
package com.zeus.user.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.server.AresServerApi;
import com.zeus.sdk.server.SessionManager;

/**
 * WeChat's callback screen. A login's code goes to the SDK server, whose token the session keeps;
 * the screen then finishes.
 */
public class ZeusWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = ZeusWXEntryActivity.class.getName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkConfig.getMetaString(this, "WX_APPID"), false);
        // handleIntent returns false for an intent it cannot handle; then no handler runs to
        // finish the screen, so it is finished here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the new delivery, since this instance is reused
        // rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both checks are needed: a reply of another kind, or a login that was cancelled or
        // denied, carries no code to exchange.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AresServerApi.userLogin(((SendAuth.Resp) resp).code, new DataCallback<AresToken>() {
                @Override
                public void onSuccess(AresToken token) {
                    // This may run after finish, so it uses the application context, which
                    // outlives this Activity.
                    SessionManager.saveLogin(getApplicationContext(), token.getUserID(), token.getToken());
                    LogUtils.d(TAG, "wechat login success, user:" + token.getUserID());
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.w(TAG, "wechat login failed, code=" + code + ",msg=" + msg);
                }
            });
        } else {
            LogUtils.d(TAG, "wechat response without login, errCode=" + resp.errCode);
        }
        // Finishes without waiting for the login request, so the screen does not stay open while
        // the server answers.
        finish();
    }
}
