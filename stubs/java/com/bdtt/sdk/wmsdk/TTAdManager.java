/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;

public class TTAdManager {
    final Context context;
    final String appId;

    TTAdManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The stand-in reaches no ad network and needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
