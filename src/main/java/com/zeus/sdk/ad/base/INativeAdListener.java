/*
 * Callback for a native ad being shown, closed or failing.
 */
package com.zeus.sdk.ad.base;

public interface INativeAdListener {

    void onAdShow();

    void onAdClose();

    void onAdFailed(String msg);
}
