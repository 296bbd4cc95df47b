/*
 * Captures a banner request's activity, position and event type so that showBannerAd can be called
 * when the task runs.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * Shows a banner on the UI thread.
 */
final class ShowBannerAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    /**
     * Passed on as given; the proxy puts the banner at the top only for 1.
     */
    private int position;
    private String eventType;

    ShowBannerAdTask(AdManager adManager, Activity activity, int position, String eventType) {
        this.manager = adManager;
        this.activity = activity;
        this.position = position;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        // With no proxy at run time there is no banner and no callback.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showBannerAd(activity, position, eventType);
        }
    }
}
