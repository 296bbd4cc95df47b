/*
 * Carries a native ad view so that the proxy can report it as shown when the task runs.
 */
package com.zeus.sdk.ad.manager;

import android.view.View;

/**
 * Reports a native ad view as shown.
 */
final class ReportNativeAdShowTask implements Runnable {

    private AdManager manager;
    private View adView;

    ReportNativeAdShowTask(AdManager adManager, View adView) {
        this.manager = adManager;
        this.adView = adView;
    }

    @Override
    public final void run() {
        // The proxy is read at run time, so a task run while no proxy exists reports nothing.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.reportNativeAdShow(adView);
        }
    }
}
