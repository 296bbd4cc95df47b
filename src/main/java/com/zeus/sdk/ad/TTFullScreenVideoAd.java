/*
 * Loads and shows a full-screen video ad from the ad SDK for one position id. Request, error,
 * ready, show, close, finish and reward events go to ChannelCallbackHelper. An ad counts as
 * available only while mTTFullScreenVideoAd is set and mReady is true, and hasInterstitialVideoAd
 * and show each start a load when it is not. mCache decides whether a loaded ad waits for show or
 * is shown as soon as it arrives, and closing an ad starts loading the next one.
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

/**
 * desc:穿山甲全屏视频广告
 */

public class TTFullScreenVideoAd {
    private static final String TAG = TTFullScreenVideoAd.class.getName();
    /**
     * Toast text shown when an ad starts, but only if the reward flag and
     * PluginTools.adGuideSwitch() are both true.
     */
    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";
    private TTAdNative mTTAdNative;
    private Activity mActivity;
    /**
     * Screen size in pixels, read once in the constructor and sent as the requested image size.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    private com.bdtt.sdk.wmsdk.TTFullScreenVideoAd mTTFullScreenVideoAd;
    private String mVideoPosId;
    private String mEventType;
    private boolean mIsReward;
    /**
     * Starts true. Calling show without a ready ad sets it false, and it returns to true on a load
     * error or when the waiting show runs.
     */
    private boolean mCache = true;
    /**
     * True from a successful load until the ad shows, closes, completes or is skipped, or until a
     * load fails.
     */
    private boolean mReady;

    public TTFullScreenVideoAd(Activity context, TTAdManager manager, String posId) {
        this.mVideoPosId = posId;
        this.mActivity = context;
        mWindowWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        manager.requestPermissionIfNecessary(context);
        mTTAdNative = manager.createAdNative(mActivity);
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    /**
     * Without a held, ready ad this returns false and starts a cache load, so a later call may
     * return true.
     */
    public boolean hasInterstitialVideoAd() {
        boolean has = false;
        if (mTTFullScreenVideoAd != null && mReady) {
            has = true;
            LogUtils.d(TAG, "hasInterstitialVideoAd:" + has);
        } else {
            LogUtils.d(TAG, "hasInterstitialVideoAd:" + has);
            loadAd();
        }
        return has;
    }

    public void loadAd() {
        loadAd(true);
    }

    private void loadAd(boolean cache) {
        // false means show as soon as the ad loads; true means keep it until show is called. A cache
        // load does not cancel a show that waits for its ad.
        this.mCache = cache && mCache;
        LogUtils.d(TAG, "cache=" + cache);
        // Requests whenever the loader exists and neither an ad object nor the ready flag is set.
        // So two calls made before the first result each send a request.
        if (mTTAdNative != null && mTTFullScreenVideoAd == null && !mReady) {
            loadAd(mVideoPosId);
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                    0, "video ad request.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
        }
    }

    /**
     * Shows a held, ready ad and drops the reference, so the next ad needs a new load. mReady
     * stays true until onAdShow clears it, and loadAd requests nothing in between.
     */
    public void show() {
        if (mTTAdNative != null) {
            if (mTTFullScreenVideoAd != null && mReady) {
                //在获取到广告后展示,强烈建议在onFullScreenVideoCached回调后，展示广告，提升播放体验
                //该方法直接展示广告
                mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity);//传入Activity
                mTTFullScreenVideoAd = null;
            } else {
                //广告未就绪时重新加载，加载完成后直接展示
                loadAd(false);
            }
        }
    }

    /**
     * After this, show and loadAd do nothing, because both check mTTAdNative first.
     */
    public void destroyAd() {
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }
        mActivity = null;
        mTTAdNative = null;
    }

    /**
     * 全屏视频广告加载监听器
     */
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {

        // Resetting mCache drops a show that was waiting for this load instead of retrying it.
        @Override
        public void onError(int code, String message) {
            mReady = false;
            mCache = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                    0, "video ad error.,code=" + code + ",msg=" + message, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
        }

        // Attaches the interaction and download listeners before setting mReady. READY_AD is
        // reported before any waiting show runs.
        @Override
        public void onFullScreenVideoAdLoad(com.bdtt.sdk.wmsdk.TTFullScreenVideoAd ad) {
            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            mTTFullScreenVideoAd = ad;
            mTTFullScreenVideoAd.setShowDownLoadBar(false);
            ad.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
            mTTFullScreenVideoAd.setDownloadListener(new TTDownloadListener(mActivity));
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD,
                    0, "video ad ready.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);

            // Shows right away only when show() waits for an ad.
            if (!mCache) {
                // Cleared before show() so that the ad loaded after this one waits for show again.
                mCache = true;
                show();
            }
        }

        @Override
        public void onFullScreenVideoCached() {
        }
    };

    private com.bdtt.sdk.wmsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener = new com.bdtt.sdk.wmsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        // Clears mReady as soon as the ad is on screen, so a later loadAd can request again.
        @Override
        public void onAdShow() { //广告展示回调
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD,
                    0, "video ad show.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), VIDEO_GUIDE_HINT);
            }
        }

        @Override
        public void onAdVideoBarClick() { //广告点击回调

        }

        // Reports CLOSE_AD and starts a cache load right away, which refills the ad after each
        // showing.
        @Override
        public void onAdClose() { //广告关闭回调
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD,
                    0, "video ad close.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            loadAd();
        }

        // ON_REWARD follows PLAY_FINISH only when setParams gave isReward true. A skipped video
        // gets neither event, since onSkippedVideo only clears mReady.
        @Override
        public void onVideoComplete() { //广告播放完成回调
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.PLAY_FINISH,
                    0, "video ad finish.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            if (mIsReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD,
                        0, "on video ad reward.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            }
        }

        @Override
        public void onSkippedVideo() { //广告跳过回调
            mReady = false;

        }

    };

    /**
     * Sends orientation 2 when PluginTools reports landscape and 1 otherwise, together with the
     * screen size from the constructor. The outcome arrives in mFullScreenVideoAdListener.
     */
    private void loadAd(String codeId) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot
                .Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .setOrientation(PluginTools.isLandscape() ? 2 : 1)
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoAdListener);
    }
}
