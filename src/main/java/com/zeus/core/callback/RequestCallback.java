/*
 * Result of one request: the reply data, or a code with a message.
 */
package com.zeus.core.callback;

public interface RequestCallback {

    void onSuccess(Object data);

    void onFailed(int code, String msg);
}
