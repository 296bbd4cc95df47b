/*
 * Holds an interstitial request whose reward flag is forwarded as given. ShowInterstitialAdTask,
 * by contrast, always passes false.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * Shows an interstitial in a video's place, as a reward when isReward is set.
 */
final class ShowInterstitialAdFallbackTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;
    /**
     * Becomes the second argument of setParams on the proxy's interstitial wrapper.
     */
    private boolean isReward;

    ShowInterstitialAdFallbackTask(AdManager adManager, Activity activity, String eventType, boolean isReward) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
        this.isReward = isReward;
    }

    @Override
    public final void run() {
        // The proxy is read at run time; without one, no interstitial is shown.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showInterstitialAd(activity, eventType, isReward);
        }
    }
}
