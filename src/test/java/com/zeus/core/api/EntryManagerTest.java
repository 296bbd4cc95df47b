/*
 * Robolectric tests of endpoint resolution and request headers, run against a stub SDK server
 * reached through Sdk.startCore. The first test checks how EntryManager.resolveUrl chooses among
 * the server's entry list, the zeus_entry setting and an empty fallback. The second checks the
 * agent headers on two requests and that the token is sent on all but login. The third takes the
 * entry endpoint down and checks that the list saved in ZeusCache at startup still resolves and is
 * left unchanged.
 */
package com.zeus.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.storage.DeviceUuid;
import com.zeus.sdk.account.bean.UserInfo;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.server.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class EntryManagerTest {

    @Test
    public void initLoadsTheServersEntryList() throws Exception {
        // Each test starts the core itself, so none depends on another test running first.
        Sdk.startCore();
        String base = "http://localhost:8765";

        // the server lists user_auth at v1 and v2: v2 wins
        assertEquals(base + "/yunsdk/v2/client/user/auth", EntryManager.resolveUrl("user_auth"));
        // Listed only at v1, so the v1 path is used.
        assertEquals(base + "/yunsdk/v1/client/pay/log", EntryManager.resolveUrl("upload_pay_log"));
        // not in the server's list: the zeus_entry setting
        assertEquals(SdkConfig.getEntry("use_redeem_code"), EntryManager.resolveUrl("use_redeem_code"));
        // Unknown keys and the empty key both resolve to the empty string, not null.
        assertEquals("", EntryManager.resolveUrl("no_such_key"));
        assertEquals("", EntryManager.resolveUrl(""));
    }

    @Test
    public void everyRequestCarriesTheAgentsAndAllButLoginTheToken() throws Exception {
        Sdk.startCore();
        // A session is saved first, so a token exists that the login request must still leave out.
        SessionManager.saveLogin(ZeusSDK.getInstance().getContext(), 100001L, "token-abc");

        Sdk.Result<UserInfo> login = new Sdk.Result<>();
        RemoteApi.login("player1", login);
        // await blocks until the callback arrives, so both requests have reached the server before
        // their headers are read.
        login.await();
        Sdk.Result<Object> log = new Sdk.Result<>();
        JSONObject payLog = new JSONObject();
        payLog.put("orderId", "o1");
        RemoteApi.uploadPayLog(payLog, log);
        log.await();

        SdkServer.Request loginRequest = Sdk.server().lastRequest("/yunsdk/client/user/login");
        SdkServer.Request logRequest = Sdk.server().lastRequest("/yunsdk/client/pay/log");
        for (SdkServer.Request request : new SdkServer.Request[]{loginRequest, logRequest}) {
            // Both requests must carry a Self-Agent that starts with Android, and a Custom-UA that
            // starts with the expected fixed prefix followed by this device's UUID.
            assertTrue(request.headers.getFirst("Self-Agent").startsWith("Android"));
            assertTrue(request.headers.getFirst("Custom-UA").startsWith("AresSDK/7f3c2a9b15e04d68/com.dordevo.find.differences.free/"
                    + DeviceUuid.getUuid(ZeusSDK.getInstance().getContext()) + "/2.8.3/toutiao/12/"));
        }
        // Login sends no token header even though one is saved.
        assertNull(loginRequest.headers.getFirst("token"));
        assertEquals("token-abc", logRequest.headers.getFirst("token"));
    }

    @Test
    public void withoutTheServersListTheSavedCopyServes() throws Exception {
        Sdk.startCore();
        // The copy written when startCore fetched the list, kept for the comparison below.
        String saved = ZeusCache.getInstance().getString("core_entry_data");
        // Takes the entry endpoint down so that init cannot refresh the list.
        Sdk.server().setDown("/yunsdk/remoteconfig/entrypoint/v2", true);
        try {
            EntryManager.init(ZeusSDK.getInstance().getContext());
            assertEquals("http://localhost:8765/yunsdk/v2/client/user/auth", EntryManager.resolveUrl("user_auth"));
            // A failed fetch leaves the saved copy as it was.
            assertEquals(saved, ZeusCache.getInstance().getString("core_entry_data"));
        } finally {
            // Restores the endpoint even when an assertion fails, so later tests find the server
            // up.
            Sdk.server().setDown("/yunsdk/remoteconfig/entrypoint/v2", false);
        }
    }
}
