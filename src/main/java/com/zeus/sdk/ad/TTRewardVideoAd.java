/*
 * Wraps the SDK's reward video ad for one placement. hasVideoAd and loadAd request an ad that is
 * only cached, and show either plays a held ad or asks for a load that plays as soon as it
 * arrives. The load listener stores the ad and sets mReady. The interaction listener clears mReady
 * on show, close, completion or error, and reports each step to ChannelCallbackHelper with the
 * event type and reward flag from setParams. Closing an ad starts the next cache load, so an ad is
 * normally held for the next show.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

public class TTRewardVideoAd {

    private static final String TAG = TTRewardVideoAd.class.getName();

    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";

    private TTAdNative mTTAdNative;

    private com.bdtt.sdk.wmsdk.TTRewardVideoAd mTTRewardVideoAd;

    private Activity mActivity;

    private String mVideoPosId;
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * True from a successful load until the ad shows, closes, completes or fails; together with a
     * non-null mTTRewardVideoAd it decides whether show plays and whether hasVideoAd answers true.
     */
    private boolean mReady;
    /**
     * True means a finished load only stores the ad; false means show asked for it and it must
     * play on arrival.
     */
    private boolean mCache = true;

    private String mEventType;
    private boolean mIsReward;

    public TTRewardVideoAd(Activity activity, TTAdManager ttAdManager,
                           String videoPosId) {
        mVideoPosId = videoPosId;
        mActivity = activity;
        mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;

        ttAdManager.requestPermissionIfNecessary(activity);
        mTTAdNative = ttAdManager.createAdNative(activity);
    }

    /**
     * Both values go into every later callback report, including reports from listeners already
     * attached to a loaded ad.
     */
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * A false answer also starts a cache-only load, so a later call can return true.
     */
    public boolean hasVideoAd() {
        boolean ready;
        if (null != mTTRewardVideoAd && mReady) {
            LogUtils.d(TAG, "hasVideoAd:true");
            ready = true;
        } else {
            LogUtils.d(TAG, "hasVideoAd:false");
            loadAd();
            ready = false;
        }
        return ready;
    }

    public void loadAd() {
        loadAd(true);
    }

    private void loadAd(boolean cache) {
        // Remembers whether the next load only caches (true) or shows once loaded (false);
        // onRewardVideoAdLoad reads it. A cache load does not cancel a show that waits for its ad.
        mCache = cache && mCache;
        LogUtils.d(TAG, "cache=" + cache);
        // The guard looks only at the held ad and mReady, not at whether a request is already in
        // flight.
        if (null != mTTAdNative && null == mTTRewardVideoAd && !mReady) {
            loadAd(mVideoPosId);
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                    0, "video ad request.", AdType.VIDEO, mEventType, mIsReward);
        }
    }

    public void show() {
        if (null != mTTAdNative) {
            if (null != mTTRewardVideoAd && mReady) {
                // The reference is dropped right after showing so the load guard can pass again;
                // mReady stays true until onAdShow clears it.
                mTTRewardVideoAd.showRewardVideoAd(mActivity);
                mTTRewardVideoAd = null;
            } else {
                // With no ready ad, the load runs with cache false, so onRewardVideoAdLoad calls
                // show again once the ad arrives.
                loadAd(false);
            }
        }
    }

    /**
     * With mTTAdNative null, later show and loadAd calls do nothing; listeners already handed to
     * the SDK can still fire.
     */
    public void destroyAd() {
        if (null != mTTRewardVideoAd) {
            mTTRewardVideoAd = null;
        }
        mActivity = null;
        mTTAdNative = null;
    }

    private void loadAd(String codeId) {
        // The slot asks for images sized to the full display measured in the constructor.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                // 1: portrait, 2: landscape
                .setOrientation(PluginTools.isLandscape() ? 2 : 1)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                mReady = false;
                // Resetting to cache mode drops a pending show request, so the next load only
                // caches unless show asks again.
                mCache = true;
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                        0, "video ad error.,code=" + code + ",msg=" + msg,
                        AdType.VIDEO, mEventType, mIsReward);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(com.bdtt.sdk.wmsdk.TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setShowDownLoadBar(true);
                mTTRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
                mTTRewardVideoAd.setDownloadListener(new TTDownloadListener(mActivity));
                mReady = true;
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.READY_AD,
                        0, "video ad ready.",
                        AdType.VIDEO, mEventType, mIsReward);
                // Cache mode is restored before show runs, and show then finds the ad with mReady
                // true and plays it.
                if (!mCache) {
                    mCache = true;
                    show();
                }
            }
        });
    }

    private com.bdtt.sdk.wmsdk.TTRewardVideoAd.RewardAdInteractionListener
            mRewardAdInteractionListener = new com.bdtt.sdk.wmsdk.TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            // Once the ad is on screen, hasVideoAd answers false and can start the next load,
            // since show already dropped the reference.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.SHOW_AD,
                    0, "video ad show.",
                    AdType.VIDEO, mEventType, mIsReward);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), VIDEO_GUIDE_HINT);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            //点击视频区域
        }

        @Override
        public void onAdClose() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.CLOSE_AD,
                    0, "video ad close.",
                    AdType.VIDEO, mEventType, mIsReward);
            // A cache-only load right after closing lets the next show play without waiting.
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.PLAY_FINISH,
                    0, "video ad finish.",
                    AdType.VIDEO, mEventType, mIsReward);
            // The reward is reported when the video completes, and only if setParams flagged it as
            // rewarded; onRewardVerify does nothing.
            if (mIsReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.ON_REWARD,
                        0, "on video ad reward.",
                        AdType.VIDEO, mEventType, mIsReward);
            }
        }

        @Override
        public void onVideoError() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                    0, "on video error.",
                    AdType.VIDEO, mEventType, mIsReward);
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

        }
    };
}
