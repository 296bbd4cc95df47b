/*
 * Exercises RemoteApi's login, upload and user-portrait calls against the requests recorded by
 * Sdk.server(), after Sdk.startCore() starts the core for each test. Calls with a callback hand
 * their outcome to an Sdk.Result, whose await() blocks until it is filled and then exposes data,
 * code and msg. The uploads take no callback, so they are checked by polling the server's request
 * log with Sdk.await. The portrait test depends on call order: the first request comes before any
 * login is saved, and the second after SessionManager.saveLogin stores the id and token that login
 * returned.
 */
package com.zeus.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.storage.DeviceUuid;
import com.zeus.sdk.account.bean.UserInfo;
import com.zeus.sdk.server.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    @Test
    public void loginGivesTheUserWithItsToken() throws Exception {
        Sdk.startCore();
        Sdk.Result<UserInfo> result = new Sdk.Result<>();
        // "player_7" is expected to be accepted, giving a positive user id and a 32-character
        // token.
        RemoteApi.login("player_7", result);
        result.await();

        assertTrue(result.data.userId > 0);
        assertEquals(32, result.data.token.length());
    }

    @Test
    public void aRejectedLoginReports104() throws Exception {
        Sdk.startCore();
        Sdk.Result<UserInfo> result = new Sdk.Result<>();
        // This id must be refused: the result carries code 104 and the message "invalid checksum"
        // instead of data.
        RemoteApi.login("not a token!", result);
        result.await();

        assertEquals(104, result.code);
        assertEquals("invalid checksum", result.msg);
    }

    @Test
    public void uploadsReachTheServer() throws Exception {
        Sdk.startCore();
        // The count is taken before uploading so the poll below can tell a new crack request from
        // ones already in the log.
        final int crack = Sdk.server().requests("/yunsdk/client/upload/crack").size();
        RemoteApi.uploadCrackInfo("patched");
        RemoteApi.uploadDeviceInfo("{\"model\":\"robolectric\"}");
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Sdk.server().requests("/yunsdk/client/upload/crack").size() > crack
                        && Sdk.server().lastRequest("/yunsdk/client/upload/device") != null;
            }
        });

        JSONObject info = JSON.parseObject(Sdk.server().lastRequest("/yunsdk/client/upload/crack").body);
        assertEquals("patched", info.getString("extra"));
        // Besides the passed text under "extra", the crack upload must carry the device id that
        // DeviceUuid gives for the SDK's context.
        assertEquals(DeviceUuid.getUuid(ZeusSDK.getInstance().getContext()), info.getString("deviceId"));
        assertEquals("{\"model\":\"robolectric\"}", Sdk.server().lastRequest("/yunsdk/client/upload/device").body);
    }

    @Test
    public void userPortraitForALoggedInUserAnd105WithoutData() throws Exception {
        Sdk.startCore();
        Sdk.Result<JSONObject> none = new Sdk.Result<>();
        RemoteApi.loadUserPortrait(none);
        none.await();
        // With no login saved yet, loading the portrait ends with code 105.
        assertEquals(105, none.code);

        Sdk.Result<UserInfo> login = new Sdk.Result<>();
        RemoteApi.login("player_8", login);
        login.await();
        // Storing the returned id and token is the step between the two portrait calls; the second
        // one must answer with this same user id.
        SessionManager.saveLogin(ZeusSDK.getInstance().getContext(), login.data.userId, login.data.token);
        Sdk.Result<JSONObject> portrait = new Sdk.Result<>();
        RemoteApi.loadUserPortrait(portrait);
        portrait.await();

        assertEquals(login.data.userId, portrait.data.getLongValue("userID"));
    }
}
