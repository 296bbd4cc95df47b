package com.zeus.sdk.ad.lifecycle;

import com.zeus.core.ZeusSDK;

/**
 * Hands the core's call for the exit ad to the ad module.
 */
final class ExitAdListener implements ZeusSDK.OnShowExitAdListener {

    private AdEventHandler handler;

    ExitAdListener(AdEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onShowExitAd() {
        // This shares the handler with AresEventListener, so both triggers apply the same checks.
        handler.showExitAd();
    }
}
