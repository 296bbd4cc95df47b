/*
 * Resolves logical API names to full HTTPS URLs and sends string requests through a shared Volley
 * queue. init resets the queue and starts an asynchronous download of the entry table; a
 * successful download is decoded into entryCache and persisted under "core_entry_data". resolveUrl
 * reads from that static cache, reloads it from the persisted copy when it is empty, and falls
 * back to SdkConfig when no entry matches. get and post funnel into sendRequest, which maps Volley
 * outcomes onto RequestCallback codes.
 */
package com.zeus.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.core.api.model.EntryItem;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.codec.CodecHelper;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public final class EntryManager {
    private static final String TAG = EntryManager.class.getName();
    /**
     * Keyed by entry key plus "_" plus version; filled by parseEntries and emptied only by
     * refreshEntries.
     */
    private static Map<String, EntryItem> entryCache = new HashMap<>();

    public static void init(Context context) {
        VolleyManager.getInstance().reset();
        VolleyManager.getInstance().init(context);
        // Runs after the queue is rebuilt because the entry download itself goes through the
        // network layer.
        refreshEntries();
    }

    public static void get(String url, RequestCallback callback) {
        getWithHeaders(url, null, callback);
    }

    public static void post(String url, String body, RequestCallback callback) {
        postWithHeaders(url, body, null, callback);
    }

    public static void postWithHeaders(String url, String body, Map<String, String> headers, RequestCallback callback) {
        sendRequest(Request.Method.POST, url, body, headers, callback);
    }

    public static void getWithHeaders(String url, Map<String, String> headers, RequestCallback callback) {
        sendRequest(Request.Method.GET, url, null, headers, callback);
    }

    private static void sendRequest(int method, final String url, String body, Map<String, String> headers, final RequestCallback callback) {
        CallbackRequest request = new CallbackRequest(method, url, body, headers, new Response.Listener<String>() {
            // An empty or null body is reported as code -1; an exception thrown from onSuccess is
            // reported as code -2, so a callback can see both outcomes for one response.
            public void handleResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailed(-2, "request failed:" + e.getMessage());
                        }
                    }
                } else if (callback != null) {
                    callback.onFailed(-1, "response is null.");
                }
            }

            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // -1 stands for failures with no HTTP response, such as timeouts; otherwise
                    // the server's status code is passed through.
                    int statusCode = -1;
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        statusCode = networkResponse.statusCode;
                    }
                    callback.onFailed(statusCode, "onErrorResponse,url=" + url + ",msg=" + error.getMessage());
                }
            }
        }
        );
        VolleyManager.getInstance().addRequest(request);
    }

    public static String buildFullUrl(String url) {
        if (!url.startsWith("http")) {
            String domain = SdkConfig.getHost();
            url = "https://" + (TextUtils.isEmpty(domain) ? "z.sdkhost.example" : domain) + url;
        }
        return url;
    }

    public static String resolveUrl(String aresUrl) {
        if (!TextUtils.isEmpty(aresUrl)) {
            // 缓存中无数据时，尽量从本地缓存加载
            if (entryCache.size() == 0) {
                String data = ZeusCache.getInstance().getString("core_entry_data");
                if (!TextUtils.isEmpty(data)) {
                    parseEntries(data);
                }
            }
            if (entryCache.size() != 0) {
                // The "_v2" entry wins over "_v1"; e.g. an item with key "login" and version "v2"
                // is stored as "login_v2" and matched here for aresUrl "login".
                EntryItem entryItem = entryCache.get(aresUrl + "_v2");
                if (null == entryItem) {
                    entryItem = entryCache.get(aresUrl + "_v1");
                }
                if (null != entryItem) {
                    String url = entryItem.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        return buildFullUrl(url);
                    }
                }
            }
            return resolveFromSdk(aresUrl);
        }
        // A null or empty name resolves to an empty string, never to a URL.
        return "";
    }

    private static void refreshEntries() {
        // The cache is cleared before the request, so until the download succeeds resolveUrl falls
        // back to the persisted copy.
        entryCache.clear();
        RemoteApi.loadEntryPoint(new RequestCallback() {

            @Override
            public void onSuccess(Object data) {
                saveEntries((String) data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LogUtils.w(TAG, "Load entry failed:code=" + errorCode + ",msg=" + errorMsg);
            }

            private void saveEntries(String data) {
                parseEntries(data);
                // The raw encoded text is persisted, not the decoded JSON, so parseEntries can
                // read it back through the same decode step.
                ZeusCache.getInstance().saveString("core_entry_data", data);
            }
        });
    }

    private static void parseEntries(String entryData) {
        if (!TextUtils.isEmpty(entryData)) {
            String data = CodecHelper.decode(entryData);
            JSONArray jsonArray = JSON.parseArray(data);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    EntryItem entryItem = EntryItem.fromJson(jsonArray.getJSONObject(i));
                    if (entryItem != null) {
                        // A later item with the same key and version overwrites an earlier one;
                        // null items from fromJson are skipped.
                        entryCache.put(entryItem.getKey() + "_" + entryItem.getVersion(), entryItem);
                    }
                }
            }
        }
    }

    private static String resolveFromSdk(String url) {
        String resolve = SdkConfig.getEntry(url);
        if (!TextUtils.isEmpty(resolve)) {
            return buildFullUrl(resolve);
        }
        return "";
    }
}
