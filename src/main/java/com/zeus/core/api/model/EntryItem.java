package com.zeus.core.api.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * One entry of the server's list: a key, its version ("v1" or "v2") and its URL.
 */
public class EntryItem {
    private String key;
    private String version;
    private String url;

    /**
     * Null for a null object or one without a key.
     */
    public static EntryItem fromJson(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.getString("key"))) {
            return null;
        }
        EntryItem item = new EntryItem();
        item.key = json.getString("key");
        // Version and URL are copied as given and may be null. Only the key is required.
        item.version = json.getString("version");
        item.url = json.getString("url");
        return item;
    }

    public String getKey() {
        return key;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
