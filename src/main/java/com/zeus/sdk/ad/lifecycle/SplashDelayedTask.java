package com.zeus.sdk.ad.lifecycle;

import android.app.Activity;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.manager.AdManager;

/**
 * Runs when the switch-in splash was refused: the "switchin" interstitial, through AdManager's
 * own gate.
 */
final class SplashDelayedTask implements Runnable {

    private SplashAdScheduler scheduler;

    SplashDelayedTask(SplashAdScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        Activity activity = AresAdSdk.getInstance().getActivity();
        AdManager adManager = AresAdSdk.getInstance().getAdManager();
        if (activity != null && adManager != null) {
            // This runs one second after the refusal, so the activity is read at run time and may
            // differ from the one that resumed.
            adManager.showInterstitialAd(activity, "switchin", false);
        }
    }
}
