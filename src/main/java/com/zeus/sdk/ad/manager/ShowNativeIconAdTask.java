/*
 * Holds a native icon request with its placement and listener until run, then passes them all to
 * the proxy's icon path.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * Shows a native icon ad over the activity's content.
 */
final class ShowNativeIconAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    private String eventType;
    private boolean isAllowPreload;
    /**
     * Passed unchanged. The proxy uses them as the top, right and bottom margins in dp, and a
     * positive third value moves the icon to the bottom.
     */
    private int dt;
    private int dr;
    private int db;
    private int mainOrientation;
    /**
     * May be null. It hears shows and closes only through the proxy's watcher on the icon
     * container.
     */
    private INativeIconAdListener listener;

    ShowNativeIconAdTask(AdManager adManager, Activity activity, String eventType, boolean isAllowPreload, int dt, int dr, int db, int mainOrientation, INativeIconAdListener listener) {
        this.manager = adManager;
        this.activity = activity;
        this.eventType = eventType;
        this.isAllowPreload = isAllowPreload;
        this.dt = dt;
        this.dr = dr;
        this.db = db;
        this.mainOrientation = mainOrientation;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The proxy is read at run time; without one, neither the icon nor the listener sees
        // anything.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showNativeIconAd(activity, eventType, isAllowPreload, dt, dr, db, mainOrientation, listener);
        }
    }
}
