/*
 * Tests AresServerApi's calls to the SDK server after Sdk.startCore: a login that yields a token,
 * unified orders that need a saved login and are checked until the server marks them paid, the pay
 * uploads of RemoteApi, and the rules for redeem codes. Each call takes an Sdk.Result, and its
 * await turns the main looper until a success or failure arrives; failures expected before any
 * request are checked at once through done or code. Request bodies the server saw are read back to
 * check what the client sent.
 */
package com.zeus.sdk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.RemoteApi;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.order.UnifiedOrderResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AresServerApiTest {

    /**
     * Logs in with a channel user string and saves the returned user id and token as the session;
     * createUnifiedOrder fails with code 7 when no session is saved, as the order test shows.
     */
    private static AresToken login(String channelUser) throws Exception {
        Sdk.Result<AresToken> result = new Sdk.Result<>();
        AresServerApi.userLogin(channelUser, result);
        result.await();
        SessionManager.saveLogin(ZeusSDK.getInstance().getContext(), result.data.getUserID(), result.data.getToken());
        return result.data;
    }

    private static PayParams order() {
        PayParams params = new PayParams();
        params.setOrderID("A1001");
        params.setDevOrderId("dev-77");
        params.setProductId("coins_100");
        params.setProductName("100 coins");
        params.setProductDesc("a bag of coins");
        params.setPrice(1.5);
        params.setBuyNum(2);
        params.setExtraMessage("level 3");
        return params;
    }

    @Test
    public void userLoginGivesAnAresToken() throws Exception {
        Sdk.startCore();
        AresToken token = login("wx-code-1");

        // The test expects user ids of at least 100000 and tokens of 32 characters from the
        // server.
        assertTrue(token.getUserID() >= 100000);
        assertEquals(32, token.getToken().length());
        // The auth body must carry the app id and channel id that SdkConfig reads, 20417 and 12,
        // with the channel user as extension.
        JSONObject sent = JSON.parseObject(Sdk.server().lastRequest("/yunsdk/client/user/auth").body);
        assertEquals("20417", sent.getString("appID"));
        assertEquals("12", sent.getString("channelID"));
        assertEquals("wx-code-1", sent.getString("extension"));
    }

    @Test
    public void paymentOrderNeedsALoginAndIsCheckedUntilPaid() throws Exception {
        Sdk.startCore();
        Sdk.Result<UnifiedOrderResult> noLogin = new Sdk.Result<>();
        AresServerApi.createUnifiedOrder(order(), noLogin);
        // With no session the failure arrives before any request, so done is already true without
        // an await.
        assertTrue(noLogin.done);
        assertEquals(7, noLogin.code);

        login("wx-code-2");
        Sdk.Result<UnifiedOrderResult> created = new Sdk.Result<>();
        AresServerApi.createUnifiedOrder(order(), created);
        created.await();
        JSONObject result = JSON.parseObject(created.data.getResult());
        assertEquals("dev-77", result.getString("devOrderID"));
        // Price 1.5 times count 2 is 3.0; the expected money 300.0 is a hundred times that.
        assertEquals("300.0", result.getString("money"));
        String orderId = result.getString("orderId");

        Sdk.Result<String> unpaid = new Sdk.Result<>();
        AresServerApi.checkPayCallback(orderId, unpaid);
        unpaid.await();
        // Before markPaid the check fails with code 112 and message unpaid; after it, the same
        // order id succeeds with paid.
        assertEquals(112, unpaid.code);
        assertEquals("unpaid", unpaid.msg);

        Sdk.server().markPaid(orderId);
        Sdk.Result<String> paid = new Sdk.Result<>();
        AresServerApi.checkPayCallback(orderId, paid);
        paid.await();
        assertEquals("paid", paid.data);
    }

    @Test
    public void payUploadsGiveTrue() throws Exception {
        Sdk.startCore();
        JSONObject info = new JSONObject();
        info.put("orderId", "A1001");
        info.put("state", "success");
        Sdk.Result<Object> log = new Sdk.Result<>();
        Sdk.Result<Object> payResult = new Sdk.Result<>();
        Sdk.Result<Object> event = new Sdk.Result<>();
        RemoteApi.uploadPayLog(info, log);
        RemoteApi.uploadPayResult(info, payResult);
        RemoteApi.uploadPayEvent(info, event);

        // Each of the three uploads must succeed with the text true, while an empty info object
        // fails with code 112.
        assertEquals("true", log.await().data);
        assertEquals("true", payResult.await().data);
        assertEquals("true", event.await().data);
        Sdk.Result<Object> empty = new Sdk.Result<>();
        RemoteApi.uploadPayEvent(new JSONObject(), empty);
        assertEquals(112, empty.await().code);
    }

    @Test
    public void redeemCodeRules() throws Exception {
        Sdk.startCore();
        Sdk.Result<String> wrongLength = new Sdk.Result<>();
        AresServerApi.checkRedeemCode("ABCDEF", "token", wrongLength);
        // ABCDEF fails with 1104 at once, without an await, while ZX9Q2 needs an await and gets
        // 1102.
        assertEquals(1104, wrongLength.code);

        Sdk.Result<String> refused = new Sdk.Result<>();
        AresServerApi.checkRedeemCode("ZX9Q2", "token", refused);
        assertEquals(1102, refused.await().code);

        // A code registered on the server redeems once to its product id; a second use gets 1102
        // like an unknown code.
        Sdk.server().addRedeemCode("GIFT2026CODE", "coins_500");
        Sdk.Result<String> redeemed = new Sdk.Result<>();
        AresServerApi.checkRedeemCode("GIFT2026CODE", "token", redeemed);
        assertEquals("coins_500", redeemed.await().data);
        Sdk.Result<String> again = new Sdk.Result<>();
        AresServerApi.checkRedeemCode("GIFT2026CODE", "token", again);
        assertEquals(1102, again.await().code);

        // With the network off the same call fails with 110; the network is switched back on
        // before the test ends.
        Sdk.setNetwork(false);
        Sdk.Result<String> offline = new Sdk.Result<>();
        AresServerApi.checkRedeemCode("ZX9Q2", "token", offline);
        assertEquals(110, offline.await().code);
        Sdk.setNetwork(true);
    }

    @Test
    public void userIdCodeShowsTheLoggedInUsersIdAsATip() throws Exception {
        Sdk.startCore();
        Sdk.Result<String> callback = new Sdk.Result<>();
        // user_id is handled apart from other codes: with no saved login no toast shows, with one
        // the user id shows as a toast, and in neither case does the callback fire.
        AresServerApi.checkRedeemCode("user_id", "token", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        SessionManager.saveLogin(ZeusSDK.getInstance().getContext(), 123456L, "tok");
        AresServerApi.checkRedeemCode("user_id", "token", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", ShadowToast.getTextOfLatestToast());
        assertFalse(callback.done);
    }
}
