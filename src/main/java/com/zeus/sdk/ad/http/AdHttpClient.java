package com.zeus.sdk.ad.http;

import com.alibaba.fastjson.JSON;
import com.zeus.core.api.EntryManager;
import com.zeus.core.callback.RequestCallback;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.module.AdParam;

/**
 * The ad module's requests, through the SDK core's request queue.
 */
public class AdHttpClient {

    /**
     * Hands on the response parsed as AdConfig.
     */
    public static void get(String url, HttpCallback callback) {
        request(url, AdConfig.class, callback);
    }

    /**
     * Hands on the response parsed as AdParam.
     */
    public static void fetch(String url, HttpCallback callback) {
        request(url, AdParam.class, callback);
    }

    private static void request(String url, final Class<?> type, final HttpCallback callback) {
        EntryManager.get(url, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The data is cast to String and parsed to the requested type. A non-String result
                // or a parse error throws here and does not reach onFailure.
                callback.onSuccess(JSON.parseObject((String) data, type));
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
