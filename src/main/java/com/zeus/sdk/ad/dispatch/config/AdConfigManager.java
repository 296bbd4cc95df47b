/*
 * Fetches the per-app, per-channel ad configuration from the server and answers whether an ad of a
 * given type may be shown or preloaded for a named event. loadConfig starts the request.
 * ConfigLoadCallback then fills the package-visible adConfig field and saves a preference copy,
 * which the three gate methods restore from while the field is still null. Each gate finds the
 * first config entry whose scene matches the event in the list for the ad type, then decides by
 * that entry's ratio: the two show checks draw a random percentage, while the preload check
 * accepts any positive ratio.
 */
package com.zeus.sdk.ad.dispatch.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.api.EntryManager;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.manager.AdManager;
import com.zeus.sdk.ad.http.AdHttpClient;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

/**
 * 广告配置管理器
 */
public class AdConfigManager {

    static final String TAG = AdConfigManager.class.getName();

    /**
     * Set by ConfigLoadCallback on a successful load, or lazily parsed from the ad_config
     * preference by the gate methods; null until one of these happens.
     */
    AdConfig adConfig;
    /**
     * The manager that ConfigLoadCallback asks to request an ad for the default_cache event after
     * the first load.
     */
    AdManager callback;
    /**
     * Set after the first successful load so that the default_cache request in ConfigLoadCallback
     * runs once per manager instance.
     */
    boolean configLoaded = false;
    public AdConfigManager(AdManager manager) {
        this.callback = manager;
    }

    /**
     * 加载广告配置信息
     */
    public final void loadConfig() {
        // Nothing is requested when packaging is needed or the network is down; no retry is
        // scheduled here.
        if (PluginTools.isNeedPackage() || !PluginTools.isNetworkAvailable()) return;
        String channelName = PluginTools.getChannel();
        LogUtils.d(TAG, "Load " + channelName + " channel ad config.");
        String adConfigUrl = EntryManager.resolveUrl("load_ad_config");
        if (!TextUtils.isEmpty(adConfigUrl)) {
            String appKey = PluginTools.getAresAppKey();
            String channel = PluginTools.getChannel();
            // The app key and channel are URL-encoded into the query string; if the entry URL
            // cannot be resolved, no request is made.
            adConfigUrl += "?appKey=" + URLEncoder.encode(appKey) + "&channel=" + URLEncoder.encode(channel);
            AdHttpClient.get(adConfigUrl, new ConfigLoadCallback(this));
        }
    }

    /**
     * 能否显示广告
     *
     * @param adType  广告类型
     * @param adEvent 广告事件
     * @return true:可以,false:不可以
     */
    public final boolean canShowAd(AdType adType, String adEvent) {
        // Splash ads and native ads on the "exit" event need only isSupported(); every other type
        // or event must pass the stricter canShowNormalAd().
        boolean isAdAllowed = adType != AdType.SPLASH && (adType != AdType.NATIVE || !"exit".equals(adEvent))
                ? AdAvailability.canShowNormalAd() : AdAvailability.isSupported();
        if (!isAdAllowed)
            return false;

        // A null type has already gone through canShowNormalAd above, since null equals neither
        // SPLASH nor NATIVE; it is rejected here before the switch, which cannot take null.
        if (adType == null) {
            CPDebugLogUtils.d("Can't show ad that ad type is null.");
            return false;
        }

        if (TextUtils.isEmpty(adEvent)) {
            CPDebugLogUtils.d("Can't show ad that ad event is null.");
            return false;
        }

        // When no config is in memory, the JSON saved by ConfigLoadCallback is parsed and kept in
        // the field, so later calls skip the parse.
        if (adConfig == null) {
            String adConfig = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(adConfig)) {
                this.adConfig = JSON.parseObject(adConfig, AdConfig.class);
            }
        }

        if (adConfig == null) {
            LogUtils.d(TAG, "Can't show ad,because no load ad config.");
            CPDebugLogUtils.d("Can't show ad,because no load ad config.");
            return false;
        }

        // A config object without data counts the same as no config.
        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "Can't show ad,because ad config is null.");
            CPDebugLogUtils.d("Can't show ad,because ad config is null.");
            return false;
        }

        AdConfig.Config config = adConfig.getData();
        List<AdConfig.Config.EventType> typeList = null;
        // NATIVE and NATIVE_ICON share the stream list. Any other type, such as NATIVE_SPLASH or
        // EXIT, leaves the list null, so no event matches and the result is false.
        switch (adType) {
            case SPLASH:
                typeList = config.getSplash();
                break;
            case BANNER:
                typeList = config.getBanner();
                break;
            case VIDEO:
                typeList = config.getVideo();
                break;
            case INTERSTITIAL:
                typeList = config.getInterstitial();
                break;
            case INTERSTITIAL_VIDEO:
                typeList = config.getInterstitialVideo();
                break;
            case NATIVE:
            case NATIVE_ICON:
                typeList = config.getStream();
                break;
            default:
                break;
        }

        int ratio = 0;
        boolean isHasEvent = false;
        if (typeList != null && typeList.size() > 0) {
            // Only the first entry with a matching scene counts; later duplicates for the same
            // event are ignored.
            for (AdConfig.Config.EventType eventType : typeList) {
                if (adEvent.equals(eventType.getSence())) {
                    isHasEvent = true;
                    ratio = eventType.getRatio();
                    break;
                }
            }
        }

        // An event missing from the server list is logged as an error, and the method returns
        // false.
        if (!isHasEvent) {
            LogUtils.e(TAG, "Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adEvent);
            CPDebugLogUtils.e("Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adEvent);
        }

        boolean isCanShowAd = false;
        if (isHasEvent) {
            Random random = new Random();
            // nextInt(100) yields 0 to 99, so the ratio acts as a percentage. With ratio 30, draws
            // 0 to 29 pass, about 30 in 100 calls; a ratio of 0 or below never passes, and 100 or
            // more always does.
            int adShowResult = random.nextInt(100);
            isCanShowAd = adShowResult < ratio;
        }

        if (isHasEvent && !isCanShowAd) {
            LogUtils.w(TAG, ratio + "% can show ad:AdType=" + adType + ",AdEvent=" + adEvent);
            CPDebugLogUtils.w(ratio + "% can show ad:AdType=" + adType + ",AdEvent=" + adEvent);
        }

        return isCanShowAd;
    }

    /**
     * 能否显示广告(从服务器配置)
     *
     * @param adType  广告类型
     * @param adEvent 广告事件
     * @return true:可以,false:不可以
     */
    public final boolean canShowAdFromConfig(AdType adType, String adEvent) {
        // Unlike canShowAd, only the basic availability check applies here, whatever the type or
        // event.
        if (!AdAvailability.isSupported())
            return false;

        if (adType == null) {
            CPDebugLogUtils.d("Can't show ad that ad type is null.");
            return false;
        }

        if (TextUtils.isEmpty(adEvent)) {
            CPDebugLogUtils.d("Can't show ad that ad event is null.");
            return false;
        }

        if (adConfig == null) {
            String adConfig = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(adConfig)) {
                this.adConfig = JSON.parseObject(adConfig, AdConfig.class);
            }
        }

        if (adConfig == null) {
            LogUtils.d(TAG, "Can't show ad,because no load ad config.");
            CPDebugLogUtils.d("Can't show ad,because no load ad config.");
            return false;
        }

        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "Can't show ad,because ad config is null.");
            CPDebugLogUtils.d("Can't show ad,because ad config is null.");
            return false;
        }

        AdConfig.Config config = adConfig.getData();
        List<AdConfig.Config.EventType> typeList = null;
        // Only VIDEO, INTERSTITIAL and INTERSTITIAL_VIDEO have lists here; every other type ends
        // with no match and false.
        switch (adType) {
            case VIDEO:
                typeList = config.getVideo();
                break;
            case INTERSTITIAL:
                typeList = config.getInterstitial();
                break;
            case INTERSTITIAL_VIDEO:
                typeList = config.getInterstitialVideo();
                break;
            default:
                break;
        }

        int ratio = 0;
        boolean isHasEvent = false;
        if (typeList != null && typeList.size() > 0) {
            for (AdConfig.Config.EventType eventType : typeList) {
                if (adEvent.equals(eventType.getSence())) {
                    isHasEvent = true;
                    ratio = eventType.getRatio();
                    break;
                }
            }
        }

        if (!isHasEvent) {
            LogUtils.e(TAG, "Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adEvent);
            CPDebugLogUtils.e("Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adEvent);
        }

        boolean isCanShowAd = false;
        if (isHasEvent) {
            // Same percentage draw as canShowAd: a ratio of 50 passes on draws 0 to 49.
            Random random = new Random();
            int adShowResult = random.nextInt(100);
            isCanShowAd = adShowResult < ratio;
        }

        if (isHasEvent && !isCanShowAd) {
            LogUtils.w(TAG, ratio + "% can show ad:AdType=" + adType + ",AdEvent=" + adEvent);
            CPDebugLogUtils.w(ratio + "% can show ad:AdType=" + adType + ",AdEvent=" + adEvent);
        }

        return isCanShowAd;
    }

    /**
     * 能不能预加载广告
     *
     * @param adType  广告类型
     * @param adEvent 广告事件
     * @return true:可以,false:不可以
     */
    public final boolean canPreloadAd(AdType adType, String adEvent) {
        // Uses the same availability check as canShowAdFromConfig.
        if (!AdAvailability.isSupported())
            return false;

        if (adType == null) {
            CPDebugLogUtils.d("Can't show ad that ad type is null.");
            return false;
        }

        if (TextUtils.isEmpty(adEvent)) {
            CPDebugLogUtils.d("Can't show ad that ad event is null.");
            return false;
        }

        if (adConfig == null) {
            String adConfig = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(adConfig)) {
                this.adConfig = JSON.parseObject(adConfig, AdConfig.class);
            }
        }

        if (adConfig == null) {
            LogUtils.d(TAG, "Can't show ad,because no load ad config.");
            CPDebugLogUtils.d("Can't show ad,because no load ad config.");
            return false;
        }

        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "Can't show ad,because ad config is null.");
            CPDebugLogUtils.d("Can't show ad,because ad config is null.");
            return false;
        }

        AdConfig.Config config = adConfig.getData();
        List<AdConfig.Config.EventType> typeList = null;
        // Same three ad types as canShowAdFromConfig; other types get no list and cannot be
        // preloaded.
        switch (adType) {
            case VIDEO:
                typeList = config.getVideo();
                break;
            case INTERSTITIAL:
                typeList = config.getInterstitial();
                break;
            case INTERSTITIAL_VIDEO:
                typeList = config.getInterstitialVideo();
                break;
            default:
                break;
        }

        int ratio = 0;
        boolean isHasEvent = false;
        if (typeList != null && typeList.size() > 0) {
            // default_cache is the event ConfigLoadCallback passes after the first load. It
            // returns true as soon as the type has a non-empty list, without a scene match or a
            // ratio.
            if ("default_cache".equals(adEvent)) {
                return true;
            }
            for (AdConfig.Config.EventType eventType : typeList) {
                if (adEvent.equals(eventType.getSence())) {
                    isHasEvent = true;
                    ratio = eventType.getRatio();
                    break;
                }
            }
        }

        if (!isHasEvent) {
            LogUtils.e(TAG, "Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adEvent);
            CPDebugLogUtils.e("Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adEvent);
        }

        boolean isCanShowAd = false;
        if (isHasEvent) {
            // No random draw here: any positive ratio allows preloading, so ratio 1 gives true and
            // ratio 0 gives false.
            if (ratio > 0) {
                isCanShowAd = true;
            }
        }

        if (isHasEvent && !isCanShowAd) {
            LogUtils.w(TAG, ratio + "% can show ad:AdType=" + adType + ",AdEvent=" + adEvent);
            CPDebugLogUtils.w(ratio + "% can show ad:AdType=" + adType + ",AdEvent=" + adEvent);
        }

        return isCanShowAd;
    }
}
