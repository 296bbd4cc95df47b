/*
 * When run, asks the plugin proxy that AdManager holds at that moment to hide the native ad. With
 * no proxy, it does nothing.
 */
package com.zeus.sdk.ad.manager;

/**
 * Hides the native ad.
 */
final class HideNativeAdTask implements Runnable {

    private AdManager manager;

    HideNativeAdTask(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            manager.pluginProxy.hideNativeAd();
        }
    }
}
