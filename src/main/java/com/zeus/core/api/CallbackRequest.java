/*
 * Wraps one Volley request whose body and headers are fixed at construction. Volley calls
 * getHeaders, getBodyContentType and getBody while sending, parseNetworkResponse on its network
 * thread, then deliverResponse with the decoded text.
 */
package com.zeus.core.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * A request that sends the given headers and UTF-8 JSON body and hands on the response body as
 * UTF-8 text. Responses are not cached.
 */
public class CallbackRequest extends Request<String> {
    private final String body;
    private final Map<String, String> headers;
    private final Response.Listener<String> listener;

    public CallbackRequest(int method, String url, String body, Map<String, String> headers,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.headers = headers;
        this.listener = listener;
        // Volley neither reads this request's reply from its cache nor stores it there.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map becomes an empty map, so Volley gets a map even when none was given.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body returns null, which Volley treats as nothing to write.
            return body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache headers are still parsed into the response entry, though caching is off.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new com.android.volley.ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener drops the response without error.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
