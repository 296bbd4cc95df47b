/*
 * Shows the "exit" ad on the SDK's current activity, but only when the ad manager reports that one
 * is ready.
 */
package com.zeus.sdk.ad.lifecycle;

import android.app.Activity;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.manager.AdManager;

/**
 * The ad module's answer to platform events: the exit ad.
 */
final class AdEventHandler {

    final void showExitAd() {
        Activity activity = AresAdSdk.getInstance().getActivity();
        AdManager adManager = AresAdSdk.getInstance().getAdManager();
        // If the activity or the manager is missing, or no exit ad is ready, nothing is shown. The
        // null listener means no one hears the ad's result.
        if (activity != null && adManager != null && adManager.hasExitAd("exit")) {
            adManager.showExitAd(activity, "exit", null);
        }
    }
}
