/*
 * Shows a video ad for the stored activity and event through the manager's plugin proxy when run,
 * passing true as the third argument; nothing happens while the proxy is null.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * 显示广告线程
 */
final class ShowAdRunnable implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;

    ShowAdRunnable(AdManager adManager, Activity activity, String eventType) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showVideoAd(activity, eventType, true);
        }
    }
}
