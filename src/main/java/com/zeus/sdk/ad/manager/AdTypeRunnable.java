/*
 * Closes ads of one type through the manager's plugin proxy when run, passing null in place of
 * NONE; nothing happens while the proxy is null.
 */
package com.zeus.sdk.ad.manager;

import com.zeus.sdk.ad.base.AdType;

/**
 * 通知关闭某种广告
 */
final class AdTypeRunnable implements Runnable {

    private AdManager manager;
    private AdType adType;

    AdTypeRunnable(AdManager adManager, AdType adType) {
        this.manager = adManager;
        this.adType = adType;
    }

    @Override
    public final void run() {
        if (manager.pluginProxy != null) {
            if (adType == AdType.NONE) {
                manager.pluginProxy.closeAd(null);
            } else {
                manager.pluginProxy.closeAd(adType);
            }
        }
    }
}
