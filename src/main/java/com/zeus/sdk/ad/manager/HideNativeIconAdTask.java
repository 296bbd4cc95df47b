/*
 * When run, asks the plugin proxy that AdManager holds at that moment to hide the native icon ad.
 * With no proxy, it does nothing.
 */
package com.zeus.sdk.ad.manager;

/**
 * Hides the native icon ad.
 */
final class HideNativeIconAdTask implements Runnable {

    private AdManager manager;

    HideNativeIconAdTask(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            manager.pluginProxy.hideNativeIconAd();
        }
    }
}
