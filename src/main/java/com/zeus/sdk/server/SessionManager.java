/*
 * Static store for session state. The token and user id go into ZeusCache under fixed keys, while
 * the two user agents live only in static fields for the life of the process. The Context
 * parameters are not used; every value comes from the ZeusCache singleton.
 */
package com.zeus.sdk.server;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.cache.ZeusCache;

/**
 * Keeps the login's session token and user id, and the user agents the request stack sends.
 */
public class SessionManager {
    private static String selfAgent;
    private static String customAgent;

    public static void setUserAgents(String self, String custom) {
        selfAgent = self;
        customAgent = custom;
    }

    public static String getToken(Context context) {
        return ZeusCache.getInstance().getString("core_session_token");
    }

    public static void saveLogin(Context context, long userId, String token) {
        ZeusCache.getInstance().saveString("core_session_token", token);
        ZeusCache.getInstance().saveString("core_session_user_id", String.valueOf(userId));
    }

    /**
     * Null before a login.
     */
    public static Long getUserId(Context context) {
        String userId = ZeusCache.getInstance().getString("core_session_user_id");
        // The id is saved as decimal text, so a saved 100001 comes back as 100001L; an empty or
        // missing value gives null.
        return TextUtils.isEmpty(userId) ? null : Long.valueOf(userId);
    }
}
