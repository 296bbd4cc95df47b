/*
 * Holds an interstitial request until run, then asks the proxy to load it.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * Shows an interstitial on the UI thread.
 */
final class ShowInterstitialAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;

    ShowInterstitialAdTask(AdManager adManager, Activity activity, String eventType) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            // The reward flag is always false here; the fallback task is the one that forwards a
            // flag.
            manager.pluginProxy.showInterstitialAd(activity, eventType, false);
        }
    }
}
