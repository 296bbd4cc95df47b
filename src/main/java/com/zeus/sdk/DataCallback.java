/*
 * Typed result of an asynchronous call: data, or a failure code and message.
 */
package com.zeus.sdk;

public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailed(int code, String msg);
}
