/*
 * Callback for a native icon ad being shown, closed or failing.
 */
package com.zeus.sdk.ad.base;

public interface INativeIconAdListener {

    void onAdShow();

    void onAdClose();

    void onAdFailed(String msg);
}
