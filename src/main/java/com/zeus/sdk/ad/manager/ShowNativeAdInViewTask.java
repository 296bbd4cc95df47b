/*
 * Holds a request to draw the native ad into a container that the caller supplies, and forwards it
 * to the proxy when run.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * Shows a native ad in the caller's container.
 */
final class ShowNativeAdInViewTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    /**
     * The caller's own container. The shared native ad moves here, leaving any other container it
     * was in.
     */
    private ViewGroup adContainer;
    private String eventType;
    /**
     * May be null. If no proxy exists at run time, none of its methods are called.
     */
    private INativeAdListener listener;

    ShowNativeAdInViewTask(AdManager adManager, Activity activity, ViewGroup adContainer, String eventType, INativeAdListener listener) {
        this.manager = adManager;
        this.activity = activity;
        this.adContainer = adContainer;
        this.eventType = eventType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showNativeAdInView(activity, adContainer, eventType, listener);
        }
    }
}
