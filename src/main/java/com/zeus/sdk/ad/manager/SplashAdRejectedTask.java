/*
 * When run, reports a fixed refusal by the ad config to a splash listener, without touching the
 * plugin proxy.
 */
package com.zeus.sdk.ad.manager;

import com.zeus.sdk.ad.base.ISplashAdListener;

/**
 * Tells the listener that the ad config refused the splash.
 */
final class SplashAdRejectedTask implements Runnable {

    private AdManager manager;
    private ISplashAdListener listener;

    SplashAdRejectedTask(AdManager adManager, ISplashAdListener listener) {
        this.manager = adManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A null listener makes the run do nothing. No main activity is started here.
        if (listener != null) {
            listener.onAdFailed("refused by the ad config.");
        }
    }
}
