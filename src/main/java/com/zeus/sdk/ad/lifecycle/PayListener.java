package com.zeus.sdk.ad.lifecycle;

import com.zeus.sdk.base.AresPlatform;

/**
 * A payment leaves the app for the pay screen: coming back from it shows no switch-in splash.
 */
final class PayListener implements AresPlatform.OnPayListener {

    private ResumeState state;

    PayListener(ResumeState state) {
        this.state = state;
    }

    @Override
    public final void onPayStart() {
        // The field is static. The next onResume skips the splash and then sets it back to true.
        ResumeState.allowSplash = false;
    }
}
