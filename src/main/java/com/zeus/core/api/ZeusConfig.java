/*
 * Keeps the switch map as a fastjson object in memory, falling back to the string in ZeusCache
 * under core_zeus_config when nothing is loaded yet. load sends one GET through EntryManager and
 * replaces the map only when the reply has success true and a data object. getString and
 * getBoolean read from whichever map is current.
 */
package com.zeus.core.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

/**
 * The online switches, loaded from the server at start. The last copy is kept in ZeusCache and
 * serves until the next load succeeds.
 */
public class ZeusConfig {
    private static final String TAG = ZeusConfig.class.getName();
    private static ZeusConfig instance;

    private JSONObject config;

    public static synchronized ZeusConfig getInstance() {
        if (instance == null) {
            instance = new ZeusConfig();
        }
        return instance;
    }

    public void load() {
        String url = EntryManager.resolveUrl("load_zeus_config");
        // With no URL for the key, nothing is sent and the cached copy stays in use.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EntryManager.get(url, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // A reply such as {"success":true,"data":{...}} replaces both the memory map and
                // the cached string; any other shape only logs.
                JSONObject jsonObject = JSON.parseObject((String) data);
                Boolean success = jsonObject.getBoolean("success");
                JSONObject switches = jsonObject.getJSONObject("data");
                if (success != null && success && switches != null) {
                    config = switches;
                    ZeusCache.getInstance().saveString("core_zeus_config", switches.toJSONString());
                    LogUtils.d(TAG, "Load zeus config success:" + switches);
                } else {
                    LogUtils.w(TAG, "Load zeus config failed:" + data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "Load zeus config failed:code=" + code + ",msg=" + msg);
            }
        });
    }

    /**
     * True only for the value "true".
     */
    public boolean getBoolean(String key) {
        return "true".equals(getString(key));
    }

    public String getString(String key) {
        if (config == null) {
            // The cache is read only while config is null, so after the first hit or a successful
            // load it is not read again.
            String json = ZeusCache.getInstance().getString("core_zeus_config");
            if (!TextUtils.isEmpty(json)) {
                config = JSON.parseObject(json);
            }
        }
        return config == null ? null : config.getString(key);
    }
}
