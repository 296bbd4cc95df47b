/*
 * When run, reports a fixed no-network failure to a native ad listener, without touching the
 * plugin proxy.
 */
package com.zeus.sdk.ad.manager;

import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * Tells the listener that the native ad failed: no network.
 */
final class NativeAdNoNetworkTask implements Runnable {

    private AdManager manager;
    private INativeAdListener listener;

    NativeAdNoNetworkTask(AdManager adManager, INativeAdListener listener) {
        this.manager = adManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // With a null listener the run does nothing. The proxy plays no part, so this runs the
        // same whether or not ads are set up.
        if (listener != null) {
            listener.onAdFailed("network is unavailable.");
        }
    }
}
