/*
 * Reads and writes strings and booleans in the private SharedPreferences file zeus_cache, looked
 * up on each call through ZeusSDK's context, so ZeusSDK.init must have run first.
 */
package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.ZeusSDK;

/**
 * The SDK's key-value store, on the SDK context's SharedPreferences.
 */
public class ZeusCache {
    private static final String NAME = "zeus_cache";
    private static ZeusCache instance;

    public static synchronized ZeusCache getInstance() {
        if (instance == null) {
            instance = new ZeusCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString sees the value.
        prefs().edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
