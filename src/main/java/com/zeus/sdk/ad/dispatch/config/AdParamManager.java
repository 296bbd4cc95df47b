/*
 * Resolves the ad parameter map for an ad channel, such as the app id and placement ids, and
 * starts server fetches of those parameters. getChannelParams checks three sources in order. First
 * come the extra parameters from the ZeusConfig key extra_ad_params, selected by the app prefix;
 * next the static in-memory cache; last the JSON saved in SharedPreferences under ad_param_ plus
 * the channel value, which is then cached. buildParamMap converts each parsed parameter record
 * into the same fixed set of keys. All caches are static and shared by every instance.
 */
package com.zeus.sdk.ad.dispatch.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.api.EntryManager;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.http.AdHttpClient;
import com.zeus.sdk.ad.lifecycle.AdChannelProvider;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.module.ExtraAdParam;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告渠道参数管理器
 */
public class AdParamManager {

    static final String TAG = AdParamManager.class.getName();

    private static int extraLoadCount = 0;

    /**
     * Maps an app channel name to the parameters of each ad channel for that app.
     */
    private static Map<String, Map<AdChannel, Map<String, String>>> extraParamCache = new HashMap<>(1);

    /**
     * Parameters restored from preferences, keyed by ad channel; only non-null maps are stored.
     */
    static Map<AdChannel, Map<String, String>> channelParamCache = new HashMap<>(2);

    /**
     * 获取广告渠道参数
     *
     * @param channel 广告渠道
     * @return 广告渠道参数
     */
    public static Map<String, String> getChannelParams(AdChannel channel) {
        if (channel == null || channel == AdChannel.NONE) return null;

        Map<String, String> paramMap = null;
        // Extra parameters override both the cache and the saved preferences when they have an
        // entry for this channel.
        Map<AdChannel, Map<String, String>> extraParamMap = loadExtraParams();
        if (extraParamMap != null) {
            paramMap = extraParamMap.get(channel);
        }
        if (paramMap == null && channelParamCache != null) {
            paramMap = channelParamCache.get(channel);
        }
        if (paramMap == null) {
            String paramJson = SharedPreferencesUtils.getString(PluginTools.getApplication(), "ad_param_" + channel.getValue());
            if (!TextUtils.isEmpty(paramJson)) {
                AdParam adParam = JSON.parseObject(paramJson, AdParam.class);
                if (adParam != null) {
                    paramMap = buildParamMap(adParam.getData());
                }
            }
            // A miss is not cached, so the next call tries the preferences again.
            if (channelParamCache != null && paramMap != null) {
                channelParamCache.put(channel, paramMap);
            }
        }
        return paramMap;
    }

    /**
     * 构建广告参数
     *
     * @param data 广告参数实体
     * @return 广告参数
     */
    static Map<String, String> buildParamMap(AdParam.Param data) {
        // Returns null for null data; otherwise every key is present, though a value is null when
        // its getter returns null.
        Map<String, String> params = null;
        if (data != null) {
            params = new HashMap<String, String>();
            params.put("adSdkVersion", data.getPlatVersion());
            params.put("adAppId", data.getCpAppId());
            params.put("splashPosId", data.getSplashId());
            params.put("splashAdTitle", data.getSplashTitle());
            params.put("splashAdDesc", data.getSplashDesc());
            params.put("bannerPosId", data.getBannerId());
            params.put("interstitialPosId", data.getInterstitialId());
            params.put("interstitialVideoPosId", data.getInterstitialVideoId());
            params.put("videoPosId", data.getVideoId());
            params.put("nativePosId", data.getNativeId());
        }
        return params;
    }

    /**
     * 加载额外广告参数
     *
     * @return 额外广告参数
     */
    private static Map<AdChannel, Map<String, String>> loadExtraParams() {
        // channel:{adChannel:{key:value}}
        if (extraParamCache.size() == 0 || extraLoadCount <= 2) {
            // Parsing runs on each of the first three calls, while the count goes from 0 to 3.
            // After that it runs only while the cache is still empty, so a fourth call with a
            // filled cache just reads it.
            extraLoadCount++;
            String paramJson = ZeusConfig.getInstance().getString("extra_ad_params");
            if (!TextUtils.isEmpty(paramJson)) {
                try {
                    List<ExtraAdParam> adParams = JSON.parseArray(paramJson, ExtraAdParam.class);
                    if (adParams != null && adParams.size() > 0) {
                        for (ExtraAdParam adParam : adParams) {
                            if (adParam == null) continue;
                            String channelName = adParam.getChannel();
                            if (TextUtils.isEmpty(channelName)) continue;
                            // An existing inner map is reused, so a re-parse overwrites matching
                            // ad channels and keeps the others.
                            Map<AdChannel, Map<String, String>> adChannelMap = extraParamCache.get(channelName);
                            if (adChannelMap == null) {
                                adChannelMap = new HashMap<AdChannel, Map<String, String>>(1);
                            }
                            List<AdParam.Param> paramList = adParam.getParams();
                            if (paramList != null && paramList.size() > 0) {
                                for (AdParam.Param param : paramList) {
                                    String adChannelName = param.getAdChannel();
                                    if (TextUtils.isEmpty(adChannelName)) continue;
                                    AdChannel adChannel = AdChannel.getAdChannel(adChannelName);
                                    // Unknown or NONE ad channel names are skipped.
                                    if (adChannel == null || adChannel == AdChannel.NONE) continue;
                                    //本地参数版本
                                    String paramVersion = "v1";
                                    // The local version starts as v1 but is replaced by
                                    // adParamVersion from the default parameters, which is null
                                    // when that key is missing.
                                    Map<String, String> defParams = PluginTools.getDefaultAdParams(adChannel);
                                    if (defParams != null) {
                                        paramVersion = defParams.get("adParamVersion");
                                    }
                                    LogUtils.d(TAG, "Channel params version=" + paramVersion);
                                    //版本不一致则放弃使用服务器参数
                                    String platVersion = param.getPlatVersion();
                                    // A server entry that has a version is kept only when it
                                    // equals the local one. Local v2 with server v1 skips the
                                    // entry, and an empty server version is always kept. A null
                                    // local version rejects any non-empty server version.
                                    if (!TextUtils.isEmpty(platVersion) && !platVersion.equals(paramVersion)) {
                                        continue;
                                    }
                                    Map<String, String> item = buildParamMap(param);
                                    if (item != null) {
                                        adChannelMap.put(adChannel, item);
                                    }
                                }
                            }
                            extraParamCache.put(channelName, adChannelMap);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are printed and swallowed; entries stored before the failure
                    // stay in the cache.
                    e.printStackTrace();
                }
            }
        }
        // Only the entry for this app's prefix is returned, or null if none was configured.
        return extraParamCache.get(AdChannelProvider.getPrefix());
    }

    /**
     * 加载广告渠道参数
     *
     * @param channel 广告渠道
     */
    public final void loadAdParams(final AdChannel channel) {
        // As in loadConfig, nothing is fetched when packaging is needed or the network is down.
        if (PluginTools.isNeedPackage() || !PluginTools.isNetworkAvailable()) return;
        // HERMES_AD is never fetched from the server, and neither are null or NONE.
        if (channel == null || channel == AdChannel.NONE || channel == AdChannel.HERMES_AD) return;
        String channelName = PluginTools.getChannel();
        LogUtils.d(TAG, "load " + channelName + " channel's " + channel + " ad params");
        String adParamUrl = EntryManager.resolveUrl("load_ad_param2");
        if (!TextUtils.isEmpty(adParamUrl)) {
            String appChannel = PluginTools.getChannel();
            String appKey = PluginTools.getAresAppKey();
            String paramVersion = "v1";
            //本地参数版本
            Map<String, String> defParams = PluginTools.getDefaultAdParams(channel);
            if (defParams != null) {
                paramVersion = defParams.get("adParamVersion");
            }
            // The version goes into the query string only when it is known.
            adParamUrl += "?appKey=" + URLEncoder.encode(appKey) + "&channel=" + URLEncoder.encode(appChannel) + "&adChannel=" + URLEncoder.encode(channel.getValue());
            if (!TextUtils.isEmpty(paramVersion)) {
                adParamUrl += "&platVersion=" + URLEncoder.encode(paramVersion);
            }
            // The callback is built with this manager and the requested channel.
            AdHttpClient.fetch(adParamUrl, new AdParamCallback(this, channel));
        }
    }
}
