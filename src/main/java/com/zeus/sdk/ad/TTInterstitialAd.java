/*
 * Wraps one interstitial placement of the ad SDK. It requests ads through the native loader, keeps
 * the loaded ad with a ready flag, and shows it either when a caller asks or as soon as a load
 * that a show request is waiting on completes. Requests are either show loads or cache loads, and
 * mNowShow with mCache decides whether a finished load shows at once. Request, ready, error, show,
 * click, reward and close are each reported to ChannelCallbackHelper with the event type and
 * reward flag from setParams. After an ad is closed, a cache load starts for the next one.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTInteractionAd;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

public class TTInterstitialAd {

    private static final String TAG = TTInterstitialAd.class.getName();

    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private TTInteractionAd mInteractionAd;
    private String mInterstitialPosId;
    private boolean mReady = false;
    /**
     * Set by each request that is to show its ad; the next ad loaded then shows at once and clears
     * it, and an error clears it too. A cache load in between does not cancel it.
     */
    private boolean mNowShow = false;
    private boolean mCache = false;

    //event关联
    private String mEventType;
    private boolean mIsReward;

    public TTInterstitialAd(Activity activity, TTAdManager sdkManager, String codeId) {
        mInterstitialPosId = codeId;
        mActivity = activity;
        sdkManager.requestPermissionIfNecessary(activity);
        mTTAdNative = sdkManager.createAdNative(activity);
    }

    /**
     * Reports whether a loaded ad waits unshown. When none does, it posts a cache load so that a
     * later check may find one, but this call still returns false.
     */
    public boolean hasInterstitialAd() {
        if (mInteractionAd != null && mReady) {
            LogUtils.d(TAG, "hasInterstitialAd:true");
            return true;
        } else {
            LogUtils.d(TAG, "hasInterstitialAd:false");
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    //销毁广告
    public void destroyAd() {
        mInteractionAd = null;
        mTTAdNative = null;
        mActivity = null;
    }

    public void loadAd() {
        loadAd(false);
    }

    public void loadAd(boolean isCache) {
        // mCache is true only for a cache load made while no show waits. For example,
        // loadAd(false) then loadAd(true) before the ad arrives leaves mNowShow true and mCache
        // false, so the ad still shows on load.
        mCache = isCache && !mNowShow;
        if (mTTAdNative != null) {
            // A show request with an ad ready shows it without a new request. A cache request with
            // an ad ready falls through and loads again, and the held ad is replaced when the new
            // one arrives.
            if (mReady && !isCache) {
                show();
                mReady = false;
            } else {
                mNowShow = mNowShow || !isCache;
                loadInteractionAd(mInterstitialPosId);
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }
    }

    private void show() {
        if (mInteractionAd != null) {
            mInteractionAd.showInteractionAd(mActivity);
        }
    }

    /**
     * Builds a slot for this placement with deep links and a 600x600 image size, then hands it to
     * the loader. Results come back through mInteractionAdListener.
     */
    private void loadInteractionAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();

        mTTAdNative.loadInteractionAd(adSlot, mInteractionAdListener);
    }

    private TTAdNative.InteractionAdListener mInteractionAdListener = new TTAdNative.InteractionAdListener() {
        @Override
        public void onError(int code, String message) {
            // An error drops any waiting show, so the next successful load does not show unless
            // asked again. The SDK code and message are reported under error code 1402.
            mNowShow = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error,code=" + code + ",msg" + message, AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
            // The interaction listener is attached before the ad is stored, so show, click and
            // close from the displayed ad reach this class.
            ttInteractionAd.setAdInteractionListener(mAdInteractionListener);
            // interaction type 4: download ad
            if (ttInteractionAd.getInteractionType() == 4) {
                ttInteractionAd.setDownloadListener(new TTDownloadListener(mActivity));
            }
            mInteractionAd = ttInteractionAd;
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // The ad shows on load only while a request to show waits for it.
            if (mNowShow && !mCache) {
                show();
                mNowShow = false;
            }
        }
    };

    private TTInteractionAd.AdInteractionListener mAdInteractionListener = new TTInteractionAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // With mIsReward set, a click also reports ON_REWARD. onAdShow shows
            // INTERSTITIAL_GUIDE_HINT as a toast when the guide switch is on.
            if (mIsReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }

        @Override
        public void onAdShow() {
            // Clearing mReady on display makes hasInterstitialAd report false until another load
            // completes.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onAdDismiss() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // After a close, a cache load fetches the next ad without showing it, unless a show
            // request is still waiting.
            loadAd(true);
        }
    };
}
