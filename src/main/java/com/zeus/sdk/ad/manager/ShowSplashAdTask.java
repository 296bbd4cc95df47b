/*
 * Holds a splash request until run, then asks the proxy to replace any running splash with a new
 * one in the given container.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.ISplashAdListener;

/**
 * Shows a splash in the given container.
 */
final class ShowSplashAdTask implements Runnable {

    private AdManager manager;
    private Activity activity;
    /**
     * Optional. The proxy starts this activity once the splash closes or fails.
     */
    private Class<Activity> mainActivityClass;
    private ViewGroup containerView;
    private int maxDelayTime;
    private String eventType;
    /**
     * May be null; the proxy still runs the splash and starts the main activity without it.
     */
    private ISplashAdListener listener;

    ShowSplashAdTask(AdManager adManager, Activity activity, Class<Activity> mainActivityClass, ViewGroup containerView, int maxDelayTime, String eventType, ISplashAdListener listener) {
        this.manager = adManager;
        this.activity = activity;
        this.mainActivityClass = mainActivityClass;
        this.containerView = containerView;
        this.maxDelayTime = maxDelayTime;
        this.eventType = eventType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // With no proxy at run time, the listener hears nothing and no main activity starts,
        // unlike the proxy's own close and failure paths.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.showSplashAd(activity, mainActivityClass, containerView, maxDelayTime, eventType, listener);
        }
    }
}
