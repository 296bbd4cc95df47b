/*
 * Collects every ad callback that the channel wrappers report. Each callback is logged, then
 * recorded as the latest callback for its ad type. A click raises the skip-next-splash flag, and a
 * show of a splash, interstitial, interstitial video or video ad is passed to ShowRecordState.
 * Last, the callback goes to the single inner listener if one is set. The map is read and written
 * under the instance lock, but the listener field and the static flag are not.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.lifecycle.ShowRecordState;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the channels' ad wrappers report each ad callback.
 */
public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();
    private static ChannelCallbackHelper instance;

    /**
     * Set when an ad click takes the user out of the app, so that coming back shows no switch-in
     * splash.
     */
    public static boolean skipNextSplash = false;

    /**
     * One entry per ad type: a later callback replaces the earlier one, so only the newest
     * survives.
     */
    private final Map<AdType, AdCallbackType> currentTypes = new HashMap<>();
    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops forwarding.
     */
    private AdInnerCallbackListener innerListener;

    public static synchronized ChannelCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ChannelCallbackHelper();
        }
        return instance;
    }

    public void setAdInnerCallbackListener(AdInnerCallbackListener listener) {
        this.innerListener = listener;
    }

    /**
     * The latest callback of the ad type, or null before any.
     */
    public synchronized AdCallbackType getCurrentCallbackType(AdType adType) {
        return currentTypes.get(adType);
    }

    public void onAdCallback(AdChannel channel, AdCallbackType callbackType, int code, String msg,
                             AdType adType, String eventType, boolean isReward) {
        LogUtils.d(TAG, "ad callback:" + channel + "," + adType + "," + callbackType + ",code=" + code
                + ",msg=" + msg + ",event=" + eventType + ",reward=" + isReward);
        CPDebugLogUtils.d("ad callback:" + adType + "," + callbackType + "," + msg);
        // The lock keeps this write from racing getCurrentCallbackType on another thread.
        synchronized (this) {
            currentTypes.put(adType, callbackType);
        }
        if (callbackType == AdCallbackType.CLICK_AD) {
            skipNextSplash = true;
        }
        // Only these four types count as full-screen shows. A SHOW_AD for any other type is still
        // recorded but never reaches ShowRecordState.
        if (callbackType == AdCallbackType.SHOW_AD && (adType == AdType.SPLASH || adType == AdType.INTERSTITIAL
                || adType == AdType.INTERSTITIAL_VIDEO || adType == AdType.VIDEO)) {
            ShowRecordState.onFullScreenAdShow();
        }
        // Forwarding comes after the map update, so a listener that calls getCurrentCallbackType
        // sees this callback. code and msg are logged but not forwarded.
        if (innerListener != null) {
            innerListener.onAdCallback(channel, adType, callbackType, eventType, isReward);
        }
    }
}
