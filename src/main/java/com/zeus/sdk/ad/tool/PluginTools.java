/*
 * Static shortcuts that the ad module uses to reach the SDK core: the Application from ZeusSDK, a
 * main-looper Handler for posting work, network state, SdkConfig flags and names, the ad module's
 * preferences, a ZeusConfig switch and per-channel default ad params. Each call reads its source
 * again; only the Handler is held.
 */
package com.zeus.sdk.ad.tool;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.config.SdkConfig;

import java.util.Map;

/**
 * The ad module's view of the SDK core: app, main looper, settings and preferences.
 */
public class PluginTools {
    /**
     * Created when the class loads and bound to the main looper, so posted work runs on the UI
     * thread whatever thread calls post.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Application getApplication() {
        return ZeusSDK.getInstance().getApplication();
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getApplication());
    }

    public static boolean isNeedPackage() {
        return SdkConfig.isNeedPackage();
    }

    public static boolean isIncludeAd() {
        return SdkConfig.isAddAd();
    }

    /**
     * Only the exact lowercase string "landscape" gives true; null or any other value gives false.
     */
    public static boolean isLandscape() {
        return "landscape".equals(SdkConfig.getOrientation());
    }

    public static String getChannel() {
        return SdkConfig.getChannelName();
    }

    public static String getAresAppKey() {
        return SdkConfig.getAppKey();
    }

    /**
     * Gives null when the key was never saved.
     */
    public static String getFromPref(String key) {
        return SharedPreferencesUtils.getString(getApplication(), key);
    }

    public static void saveToPref(String key, String value) {
        SharedPreferencesUtils.saveString(getApplication(), key, value);
    }

    /**
     * Reads the show_ad_guide key through ZeusConfig.
     */
    public static boolean adGuideSwitch() {
        return ZeusConfig.getInstance().getBoolean("show_ad_guide");
    }

    /**
     * Nothing in this version opens the app market.
     */
    public static boolean isGotoMarket() {
        return false;
    }

    /**
     * The channel's entry of ares_ad_config.properties, or null.
     */
    public static Map<String, String> getDefaultAdParams(AdChannel channel) {
        // The result is null both when no ad config was loaded and when the config has no entry
        // for the channel's value, so callers handle both cases with one null check.
        Map<String, Map<String, String>> adConfig = SdkConfig.getAdConfig();
        return adConfig == null ? null : adConfig.get(channel.getValue());
    }
}
