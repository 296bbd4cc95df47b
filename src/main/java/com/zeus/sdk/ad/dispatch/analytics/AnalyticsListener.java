/*
 * Turns request, show and click ad callbacks into one analytics event each; every other callback
 * type is ignored. The event key names the action. The value joins the app prefix, a channel tag,
 * an ad-type label and the placement id with underscores. The event id depends on the channel: the
 * listed channel constants share one id, HERMES_AD has its own, and any other channel produces no
 * event. Each event is written to both debug logs and then sent through AresAnalyticsAgent with
 * the number 1.
 */
package com.zeus.sdk.ad.dispatch.analytics;

import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.lifecycle.AdChannelProvider;
import com.zeus.sdk.ad.plugin.AdInnerCallbackListener;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道广告回调数据分析监听器
 */
final class AnalyticsListener implements AdInnerCallbackListener {

    private ChannelAnalyticsRegistrar holder;

    AnalyticsListener(ChannelAnalyticsRegistrar holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdCallback(AdChannel channel, AdType type, AdCallbackType callbackType, String placementId, boolean isRewardedAd) {

        // Only REQUEST_AD, SHOW_AD and CLICK_AD enter the shared block; all other callback types
        // fall to the empty default.
        switch (callbackType) {
            case REQUEST_AD:
            case SHOW_AD:
            case CLICK_AD: {
                // A missing channel or NONE produces no event.
                if (channel == null || channel == AdChannel.NONE) return;

                String eventId = null;
                StringBuilder key = new StringBuilder();
                switch (callbackType) {
                    case REQUEST_AD:
                        key.append("Request");
                        break;
                    case SHOW_AD:
                        key.append("Show");
                        break;
                    case CLICK_AD:
                        key.append("Click");
                        break;
                    default:
                        break;
                }
                // The value always starts with the prefix from AdChannelProvider followed by an
                // underscore, so it is never empty.
                StringBuilder value = new StringBuilder(AdChannelProvider.getPrefix());
                value.append("_");
                // Each listed channel sets the shared event id and appends its tag plus an
                // underscore. HERMES_AD gets a separate event id and no tag, so its value reads
                // prefix, underscore, type label. Channels not listed leave eventId null and are
                // dropped by the emptiness check below.
                switch (channel) {
                    case TT_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("TT_");
                        break;
                    case GDT_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("GDT_");
                        break;
                    case VIVO_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("VIVO_");
                        break;
                    case OPPO_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("OPPO_");
                        break;
                    case XIAOMI_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("MI_");
                        break;
                    case M4399_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("M4399_");
                        break;
                    case SHENQI_AD:
                        eventId = "Channel_Ad_Analytics";
                        value.append("SHENQI_");
                        break;
                    case HERMES_AD:
                        eventId = "Self_Ad_Analytics";
                        break;
                    default:
                        break;
                }
                // The rewarded flag matters only for INTERSTITIAL, INTERSTITIAL_VIDEO and VIDEO,
                // where it adds a Reward prefix to the label; ad types not listed append nothing.
                switch (type) {
                    case SPLASH:
                        value.append("Splash");
                        break;
                    case BANNER:
                        value.append("Banner");
                        break;
                    case INTERSTITIAL:
                        if (isRewardedAd) {
                            value.append("RewardInterstitial");
                        } else {
                            value.append("Interstitial");
                        }
                        break;
                    case INTERSTITIAL_VIDEO:
                        if (isRewardedAd) {
                            value.append("RewardInterstitialVideo");
                        } else {
                            value.append("InterstitialVideo");
                        }
                        break;
                    case NATIVE:
                        value.append("Native");
                        break;
                    case NATIVE_SPLASH:
                        value.append("NativeSplash");
                        break;
                    case NATIVE_BANNER:
                        value.append("NativeBanner");
                        break;
                    case NATIVE_INTERSTITIAL:
                        value.append("NativeInterstitial");
                        break;
                    case NATIVE_ICON:
                        value.append("NativeIcon");
                        break;
                    case VIDEO:
                        if (isRewardedAd) {
                            value.append("RewardVideo");
                        } else {
                            value.append("Video");
                        }
                        break;
                    case EXIT:
                        value.append("Exit");
                        break;
                    default:
                        break;
                }
                //广告位追加
                value.append("_");
                // A null placement becomes an empty string, so the value then ends with the
                // underscore.
                value.append(placementId == null ? "" : placementId);

                // Inside this block the key is always set by the callback switch and the value
                // always holds the prefix, so only a null event id from an unlisted channel
                // actually stops the event here.
                if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(key.toString()) || TextUtils.isEmpty(value.toString()))
                    return;

                //数据分析
                Map<String, String> params = new HashMap<>(1);
                // Example: a SHOW_AD callback for GDT_AD, type VIDEO, rewarded, placement p1 gives
                // key Show and value <prefix>_GDT_RewardVideo_p1 under event id
                // Channel_Ad_Analytics.
                params.put(key.toString(), value.toString());
                LogUtils.d(ChannelAnalyticsRegistrar.TAG, "ad analytics:" + eventId + "," + key + "," + value);
                CPDebugLogUtils.d("ad analytics:" + eventId + "," + key + "," + value);
                AresAnalyticsAgent.onEventValue(eventId, params, 1);
            }
            break;
            default:
                break;
        }
    }
}
