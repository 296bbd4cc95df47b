/*
 * Receives a request's outcome: a result object, or an error code with a message.
 */
package com.zeus.sdk.ad.http;

public interface HttpCallback {

    void onSuccess(Object result);

    void onFailure(int code, String msg);
}
