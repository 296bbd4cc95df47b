/*
 * Tests the app's WeChat entry activity with a login answer built as the WeChat open SDK sends it.
 * answerLogin packs a SendAuth response into a bundle, sends it through MMessageActV2 to
 * WXEntryActivity, and builds that activity from the intent Robolectric captured. A successful
 * code must lead to a saved token that a following unified order can use; a cancelled one must
 * send no auth request, save no token and log the error code.
 */
package com.zeus.user.wx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.differences.iapppay.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.AresServerApi;
import com.zeus.sdk.server.SessionManager;
import com.zeus.sdk.server.order.UnifiedOrderResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ZeusWXEntryActivityTest {

    /** WeChat's part: its answer to a login, sent to the app's entry screen through the SDK's channel. */
    private static WXEntryActivity answerLogin(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts an activity; the shadow application holds its intent, which
        // then builds and sets up the entry activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aLoginCodeLogsInAndTheOrderFindsTheToken() throws Exception {
        Sdk.startApp();
        WXEntryActivity entry = answerLogin(BaseResp.ErrCode.ERR_OK, "wx-auth-code-1");
        // The entry activity finishes right after handling the answer, for the success and the
        // cancel code alike.
        assertTrue(entry.isFinishing());
        // The token appears only after the login request completes, so the looper is turned until
        // it is saved.
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SessionManager.getToken(ZeusSDK.getInstance().getContext()) != null;
            }
        });

        PayParams order = new PayParams();
        order.setProductId("coins_100");
        order.setPrice(6);
        order.setBuyNum(1);
        Sdk.Result<UnifiedOrderResult> result = new Sdk.Result<>();
        // The test itself logs nobody in, so the order succeeds only through the session the
        // WeChat answer saved.
        AresServerApi.createUnifiedOrder(order, result);
        result.await();
        assertEquals(0, result.code);
        assertTrue(result.data.getResult().contains("orderId"));
    }

    @Test
    public void aCancelledLoginLogsInNobody() throws Exception {
        Sdk.startApp();
        int logins = Sdk.server().requests("/yunsdk/client/user/auth").size();
        WXEntryActivity entry = answerLogin(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(entry.isFinishing());
        // A short real pause gives any login started in the background time to reach the server
        // before the count is compared.
        Thread.sleep(200);
        assertEquals(logins, Sdk.server().requests("/yunsdk/client/user/auth").size());
        assertNull(SessionManager.getToken(ZeusSDK.getInstance().getContext()));
        // The first log line under the entry activity's tag must end with the errCode, which is -2
        // for a user cancel.
        assertTrue(ShadowLog.getLogsForTag(ZeusWXEntryActivity.class.getName()).get(0).msg.endsWith("errCode=-2"));
    }
}
