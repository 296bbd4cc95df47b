package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

/**
 * Hears every ad callback of the channels' ad SDKs.
 */
public interface AdInnerCallbackListener {

    /**
     * isRewardedAd tells a reward-giving show apart from a plain one of the same type.
     */
    void onAdCallback(AdChannel channel, AdType type, AdCallbackType callbackType, String placementId, boolean isRewardedAd);
}
