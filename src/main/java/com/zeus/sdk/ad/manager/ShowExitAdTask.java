/*
 * Holds an exit ad request until run, then hands it to the proxy, which draws the shared native ad
 * into its exit overlay.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

import com.zeus.sdk.ad.base.IExitAdListener;

/**
 * Shows the exit ad.
 */
final class ShowExitAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;
    /**
     * May be null; the proxy then sets no watcher on the exit container.
     */
    private IExitAdListener listener;

    ShowExitAdTask(AdManager adManager, Activity activity, String eventType, IExitAdListener listener) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // With no proxy at run time, the listener is never called.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showExitAd(activity, eventType, listener);
        }
    }
}
