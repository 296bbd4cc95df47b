/*
 * Holds a full-screen video request until run, then asks the proxy to show it with the given
 * reward flag.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * Shows an interstitial video on the UI thread.
 */
final class ShowInterstitialVideoAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;
    /**
     * Passed unchanged into the video wrapper's setParams.
     */
    private boolean isReward;

    ShowInterstitialVideoAdTask(AdManager adManager, Activity activity, String eventType, boolean isReward) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
        this.isReward = isReward;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            // The proxy builds or reuses the video wrapper and calls show() on it directly, not
            // loadAd().
            manager.pluginProxy.showInterstitialVideoAd(activity, eventType, isReward);
        }
    }
}
