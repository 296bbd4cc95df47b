/*
 * Holds the ad module's state for one app run: init stores the activity and its application
 * context, then starts SplashPolicy, the permission callback, an AdManager and an
 * AdChannelProvider in that order. canShowGeneralAd and getAdManager read the manager, so they
 * give false or null before init and after destroy. destroy shuts both down and clears them along
 * with the activity, but keeps the context.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.dispatch.config.SplashPolicy;
import com.zeus.sdk.ad.lifecycle.AdChannelProvider;
import com.zeus.sdk.ad.manager.AdManager;
import com.zeus.sdk.ad.permission.PermissionHelper;

/**
 * The ad module's object, made by the app's start.
 */
public class AresAdSdk {
    private static final String TAG = AresAdSdk.class.getName();
    private static AresAdSdk instance;

    private Activity activity;
    private Context context;
    private AdManager adManager;
    private AdChannelProvider channelProvider;

    public static synchronized AresAdSdk getInstance() {
        if (instance == null) {
            instance = new AresAdSdk();
        }
        return instance;
    }

    public void init(Activity activity) {
        LogUtils.i(TAG, "init ad module.");
        this.activity = activity;
        // The application context, not the activity, is handed to AdManager and AdChannelProvider.
        this.context = activity.getApplicationContext();
        SplashPolicy.init();
        PermissionHelper.registerCallback();
        adManager = new AdManager();
        adManager.start(context);
        channelProvider = new AdChannelProvider();
        channelProvider.init(context);
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean canShowGeneralAd(AdType adType, String eventType) {
        // Returns false rather than throwing when init has not run.
        return adManager != null && adManager.canShowAd(adType, eventType);
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public void destroy() {
        if (adManager != null) {
            adManager.destroy();
        }
        if (channelProvider != null) {
            channelProvider.onDestroy();
        }
        adManager = null;
        channelProvider = null;
        activity = null;
    }
}
