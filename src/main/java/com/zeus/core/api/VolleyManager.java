/*
 * Keeps one lazily made Volley RequestQueue for the SDK: init builds it once, addRequest enqueues
 * onto it, and reset stops and clears it so a later init can build a fresh one. Requests sent
 * before init, or after reset without a new init, are logged and dropped.
 */
package com.zeus.core.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zeus.core.utils.LogUtils;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds the SDK's one request queue, which sends through AresHurlStack.
 */
public class VolleyManager {
    private static final String TAG = VolleyManager.class.getName();
    private static VolleyManager instance;

    private RequestQueue requestQueue;

    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    /**
     * Stops the old queue, so the next init builds the stack again from the current config.
     */
    public void reset() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public void init(Context context) {
        if (requestQueue == null) {
            // The application context is used so the queue does not hold an Activity; the stack
            // gets the platform's default SSL socket factory.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                    new AresHurlStack(context, HttpsURLConnection.getDefaultSSLSocketFactory()));
        }
    }

    public void addRequest(Request request) {
        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            LogUtils.w(TAG, "request queue not ready, drop:" + request.getUrl());
        }
    }
}
