package com.zeus.sdk.ad.manager;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * Tells the listener that the ad config refused the native icon ad.
 */
final class NativeIconAdRejectedTask implements Runnable {

    private AdManager manager;
    private INativeIconAdListener listener;

    NativeIconAdRejectedTask(AdManager adManager, INativeIconAdListener listener) {
        this.manager = adManager;
        this.listener = listener;
    }

    /**
     * Posted only when canShowAd rejects NATIVE_ICON while online. A null listener is ignored.
     */
    @Override
    public final void run() {
        if (listener != null) {
            listener.onAdFailed("refused by the ad config.");
        }
    }
}
