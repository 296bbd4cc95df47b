/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;

/**
 * Where the ad manager comes from. Loads answer later on the main looper: an empty code id gets
 * onError, any other the ad. Ads are plain solid-colour views; shows raise onAdShow, a video
 * plays to its end and closes on later turns of the looper.
 */
public final class TTAdSdk {
    private static TTAdManager adManager;

    public static synchronized void init(Context context, String appId) {
        if (adManager == null) {
            adManager = new TTAdManager(context.getApplicationContext(), appId);
        }
    }

    /** Null before init. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
