package com.zeus.sdk.ad.lifecycle;

import com.zeus.sdk.base.AresPlatform;

/**
 * Hands the platform's "exit" event to the ad module.
 */
final class AresEventListener implements AresPlatform.OnEventListener {

    private AdEventHandler handler;

    AresEventListener(AdEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onEvent(String event) {
        // The constant is compared first, so a null event is ignored like any other event.
        if ("exit".equals(event)) {
            handler.showExitAd();
        }
    }
}
