/*
 * Carries a native ad view so that the proxy can report a click on it when the task runs.
 */
package com.zeus.sdk.ad.manager;

import android.view.View;

/**
 * Reports a click on a native ad view.
 */
final class ReportNativeAdClickTask implements Runnable {

    private AdManager manager;
    private View adView;

    ReportNativeAdClickTask(AdManager adManager, View adView) {
        this.manager = adManager;
        this.adView = adView;
    }

    @Override
    public final void run() {
        // The proxy is read at run time, so a task run while no proxy exists reports nothing.
        if (manager.pluginProxy != null) {
            manager.pluginProxy.reportNativeAdClick(adView);
        }
    }
}
