package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * Shows a video ad on the UI thread, passing false for the reward flag. It is skipped if the
 * manager was destroyed and pluginProxy is null.
 */
final class ShowVideoAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;

    ShowVideoAdTask(AdManager adManager, Activity activity, String eventType) {
        manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {

            manager.pluginProxy.showVideoAd(activity, eventType, false);

        }
    }
}
