/*
 * Holds a request for the native ad on the proxy's full-screen overlay, with the caller's margins,
 * and forwards it when run.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

/**
 * Shows a native ad over the activity's content, by its margins.
 */
final class ShowNativeAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;
    private boolean isAllowPreload;
    /**
     * These three ints reach the proxy unchanged. There they become the overlay's top margin, its
     * left-and-right margin and its bottom margin, in dp.
     */
    private int wt;
    private int rl;
    private int wb;
    private int mainOrientation;

    ShowNativeAdTask(AdManager adManager, Activity activity, String eventType, boolean isAllowPreload, int wt, int rl, int wb, int mainOrientation) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
        this.isAllowPreload = isAllowPreload;
        this.wt = wt;
        this.rl = rl;
        this.wb = wb;
        this.mainOrientation = mainOrientation;
    }

    @Override
    public final void run() {
        // With no proxy at run time, nothing is drawn and the overlay keeps its old margins.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showNativeAd(activity, eventType, isAllowPreload, wt, rl, wb, mainOrientation);
        }
    }
}
