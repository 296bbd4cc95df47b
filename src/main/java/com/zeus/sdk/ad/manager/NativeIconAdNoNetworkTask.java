package com.zeus.sdk.ad.manager;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * Tells the listener that the native icon ad failed: no network.
 */
final class NativeIconAdNoNetworkTask implements Runnable {

    private AdManager manager;
    private INativeIconAdListener listener;

    NativeIconAdNoNetworkTask(AdManager adManager, INativeIconAdListener listener) {
        this.manager = adManager;
        this.listener = listener;
    }

    /**
     * Posted through PluginTools rather than onto the activity's UI thread. A null listener is
     * ignored.
     */
    @Override
    public final void run() {
        if (listener != null) {
            listener.onAdFailed("network is unavailable.");
        }
    }
}
