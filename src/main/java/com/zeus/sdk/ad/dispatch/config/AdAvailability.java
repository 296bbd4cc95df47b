/*
 * Answers whether each kind of ad may run by combining the build flag from PluginTools with
 * boolean switches in the online ZeusConfig. It also picks between channel ads and Hermes ads for
 * one instance. Per-channel settings arrive as JSON arrays of objects with a "channel" field. They
 * are parsed once into static maps keyed by AdChannelProvider.getChannelKey, and later calls only
 * read those maps. selectAdChannel combines the instance's two exclusivity flags, the global
 * Hermes switches and the recommend-ratio map.
 */
package com.zeus.sdk.ad.dispatch.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.manager.AdChannelType;
import com.zeus.sdk.ad.lifecycle.AdChannelProvider;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdAvailability {

    private static final String tag = AdAvailability.class.getName();
	
    public static boolean canShowNormalAd() {
        return canShowAd("show_normal_ad");
    }

    /**
     * An empty key gives false before the config is read; otherwise both the build flag and the
     * named switch must be true.
     */
    private static boolean canShowAd(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            LogUtils.d(tag, "canShowAd:" + key);
            boolean includeAd = PluginTools.isIncludeAd();
            boolean configSw = ZeusConfig.getInstance().getBoolean(key);
            if (includeAd && configSw) {
                result = true;
            }
        }
        return result;
    }

    public static boolean canShowRewardAd() {
        return canShowAd("show_reward_ad");
    }

    /**
     * True when the build includes ads, whatever the online switches say.
     */
    public static boolean isSupported() {
        return PluginTools.isIncludeAd();
    }

    /**
     * Reads the online switch alone, without the PluginTools.isIncludeAd check that canShowAd
     * adds; the next two methods do the same.
     */
    public static boolean isExitAdEnabled() {
        return ZeusConfig.getInstance().getBoolean("show_exit_ad");
    }

    public static boolean canShowHermesAd() {
        return ZeusConfig.getInstance().getBoolean("show_hermes_ad");
    }

    public static boolean canShowInterstitialWithoutVideo() {
        return ZeusConfig.getInstance().getBoolean("no_video_show_interstitial");
    }

    /**
     * Static cache of the "show_replaceable_ad" entries, channel key to flag, shared by every
     * caller and filled on first use.
     */
    private static Map<String, Boolean> replaceableChannels = new HashMap<String, Boolean>();

    /**
     * The config is parsed only while the cache is empty, so an empty config, or one with no named
     * channels, is parsed again on each call. A parse error is printed and keeps any entries added
     * before it. A missing entry or a null flag for the current channel gives false.
     */
    public static boolean isChannelReplaceable() {
        if (replaceableChannels.size() == 0) {
            String json = ZeusConfig.getInstance().getString("show_replaceable_ad");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(json);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject node = jsonArray.getJSONObject(i);
                            if (node != null) {
                                String channel = node.getString("channel");
                                // A null "replaceable" value is stored as null and read as false
                                // below; nodes with an empty channel are skipped, and a repeated
                                // channel keeps its last value.
                                Boolean replaceable = node.getBoolean("replaceable");
                                if (!TextUtils.isEmpty(channel)) {
                                    replaceableChannels.put(channel, replaceable);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        boolean result = false;
        String channel = AdChannelProvider.getChannelKey();
        Boolean replaceable = replaceableChannels.get(channel);
        if (replaceable != null) {
            result = replaceable;
        }
        return result;
    }

    /* 推荐概率 */

    private static Map<String, Integer> recommendRatios = new HashMap<>();

    /**
     * Works like isChannelReplaceable on "recommend_ratio": for example,
     * [{"channel":"foo_12","ratio":30}] gives 30 when getChannelKey returns "foo_12", and 0 for
     * any other key or a null ratio.
     */
    private static int getRecommendRatio() {
        if (recommendRatios.size() == 0) {
            String json = ZeusConfig.getInstance().getString("recommend_ratio");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(json);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject node = jsonArray.getJSONObject(i);
                            if (node != null) {
                                String channel = node.getString("channel");
                                Integer ratio = node.getInteger("ratio");
                                if (!TextUtils.isEmpty(channel)) {
                                    recommendRatios.put(channel, ratio);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        int result = 0;
        String channel = AdChannelProvider.getChannelKey();
        Integer ratio = recommendRatios.get(channel);
        if (ratio != null) {
            result = ratio;
        }
        return result;
    }

    /**
     * 渠道广告，只能选择渠道广告
     */
    private boolean channelOnly = false;

    /**
     * 更新广告，只能选择更新广告
     */
    private boolean hermesOnly = false;

    public final void setChannelOnly(boolean channelOnly) {
        this.channelOnly = channelOnly;
    }

    public final void setHermesOnly(boolean hermesOnly) {
        this.hermesOnly = hermesOnly;
    }

    /**
     * Returns HERMES only when the SDK has Hermes ads added and "show_hermes_ad" is on; otherwise
     * CHANNEL. With both on, a lone channelOnly or lone hermesOnly flag decides, and equal flags
     * (both false or both true) fall through to the ratio.
     */
    public final int selectAdChannel() {
        int channel;
        if (ZeusSDK.getInstance().isAddHermesAd() && canShowHermesAd()) {
            if (channelOnly && !hermesOnly) {
                channel = AdChannelType.CHANNEL;
                CPDebugLogUtils.d("select channel ad.");
            } else if (!channelOnly && hermesOnly) {
                channel = AdChannelType.HERMES;
                CPDebugLogUtils.d("select hermes ad.");
            } else {
                int ratio = getRecommendRatio();
                LogUtils.d(tag, "Recommend ratio:" + ratio);
                // A ratio of 0, which includes a channel with no entry, gives a channel ad with no
                // draw and no analytics event.
                if (ratio == 0) {
                    channel = AdChannelType.CHANNEL;
                    CPDebugLogUtils.d("select channel ad.");
                } else {
                    // value is uniform in 1..100, so ratio is the percent chance of Hermes: with
                    // 30, draws 1 to 30 pick Hermes and 31 to 100 pick channel; 100 or more always
                    // picks Hermes, and a negative ratio never does.
                    int value = new Random().nextInt(100) + 1;
                    if (value <= ratio) {
                        channel = AdChannelType.HERMES;
                        CPDebugLogUtils.d("select hermes ad.");
                        AresAnalyticsAgent.onEvent("probability_hermes_ad");
                    } else {
                        channel = AdChannelType.CHANNEL;
                        CPDebugLogUtils.d("select channel ad.");
                        AresAnalyticsAgent.onEvent("probability_channel_ad");
                    }
                }
            }
        } else {
            channel = AdChannelType.CHANNEL;
            CPDebugLogUtils.d("select channel ad.");
        }
        return channel;
    }

}
