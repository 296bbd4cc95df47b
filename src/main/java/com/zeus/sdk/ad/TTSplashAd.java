/*
 * Loads a splash ad into a caller-supplied container and reports the outcome to an
 * ISplashAdListener and ChannelCallbackHelper. The constructor starts a delayed handler message
 * and the SDK load, both using AD_TIME_OUT. The static flag sHasLoaded is shared by the SDK
 * callbacks and TimeoutHandler: whichever of success, SDK error, SDK timeout or handler timeout
 * runs first sets it, and the later failure paths then do nothing. On success the splash view
 * replaces the container's contents, and clicks, shows, skips and time-over are forwarded. Because
 * the flag is static, building a new instance resets it for every instance.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import java.lang.ref.WeakReference;

/**
 * 开屏广告
 */

public class TTSplashAd {

    private static final String TAG = TTSplashAd.class.getName();

    private static final int MSG_GO_MAIN = 1;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;

    private String mEventType;

    private ISplashAdListener mListener;

    private Activity mActivity;

    private Handler mHandler;
    private TTAdNative mTTAdNative;
    private String mSplashPosId;
    private ViewGroup mContainer;
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Static and volatile, so it is one flag for all instances and is read by the SDK callbacks
     * and the handler.
     */
    private static volatile boolean sHasLoaded;

    public TTSplashAd(Activity activity,
                      TTAdManager ttAdManager,
                      String splashPosId,
                      ViewGroup container,
                      String eventType,
                      ISplashAdListener listener) {
        mSplashPosId = splashPosId;
        mContainer = container;
        mListener = listener;
        mActivity = activity;
        mEventType = eventType;
        mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;

        mTTAdNative = ttAdManager.createAdNative(activity);

        // Cleared before the timer and the load start, so the first outcome of this cycle can
        // claim it.
        sHasLoaded = false;

        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        mHandler = new TimeoutHandler(mListener, eventType);
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        loadSplashAd();
    }

    /**
     * After this, a late onSplashAdLoad returns early on the null container, and failure callbacks
     * skip the null listener. The queued timeout message stays; TimeoutHandler reaches the
     * listener only through its own weak reference.
     */
    public void destroyAd() {
        mTTAdNative = null;
        if (null != mContainer) {
            mContainer.removeAllViews();
            mContainer = null;
        }
        mListener = null;
        mActivity = null;
    }

    private void loadSplashAd() {
        // The request is reported before the slot is built and the load is sent.
        ChannelCallbackHelper.getInstance().onAdCallback(
                AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                0, "splash ad request.",
                AdType.SPLASH, mEventType, false);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mSplashPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Only the first outcome acts; the queued handler message is not removed here, but
                // the set flag makes it a no-op when it arrives.
                if (!sHasLoaded) {
                    sHasLoaded = true;

                    ChannelCallbackHelper.getInstance().onAdCallback(
                            AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                            0, "splash ad error.",
                            AdType.SPLASH, mEventType, false);

                    if (null != mListener) {
                        mListener.onAdFailed("code=" + code + ",msg=" + msg);
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (!sHasLoaded) {
                    sHasLoaded = true;

                    ChannelCallbackHelper.getInstance().onAdCallback(
                            AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                            0, "splash ad error.",
                            AdType.SPLASH, mEventType, false);

                    if (null != mListener) {
                        mListener.onAdFailed("load splash timeout.");
                    }
                }
            }

            @Override
            public void onSplashAdLoad(com.bdtt.sdk.wmsdk.TTSplashAd ad) {
                // Set before the null checks, so a null ad ends the cycle without any failure
                // reported to the listener.
                sHasLoaded = true;
                // Removes the queued timeout message so the handler cannot report a failure for an
                // ad that did load.
                mHandler.removeCallbacksAndMessages(null);

                // After destroyAd() the container is gone and the ad is not shown.
                if (ad == null || mContainer == null) {
                    return;
                }

                if (null != mListener) {
                    mListener.onAdLoaded();
                }

                View view = ad.getSplashView();
                // Clears the container first so only this splash view stays in it.
                mContainer.removeAllViews();
                mContainer.addView(view);

                ad.setSplashInteractionListener(
                        new com.bdtt.sdk.wmsdk.TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ChannelCallbackHelper.getInstance().onAdCallback(
                                AdChannel.TT_AD, AdCallbackType.CLICK_AD,
                                0, "splash ad click.",
                                AdType.SPLASH, mEventType, false);
                        if (null != mListener) {
                            mListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ChannelCallbackHelper.getInstance().onAdCallback(
                                AdChannel.TT_AD, AdCallbackType.SHOW_AD,
                                0, "splash ad show.",
                                AdType.SPLASH, mEventType, false);
                        if (null != mListener) {
                            mListener.onAdShow(AdChannel.TT_AD);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        ChannelCallbackHelper.getInstance().onAdCallback(
                                AdChannel.TT_AD, AdCallbackType.CLOSE_AD,
                                0, "splash ad close.",
                                AdType.SPLASH, mEventType, false);
                        if (null != mListener) {
                            mListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        ChannelCallbackHelper.getInstance().onAdCallback(
                                AdChannel.TT_AD, AdCallbackType.CLOSE_AD,
                                0, "splash ad close.",
                                AdType.SPLASH, mEventType, false);
                        if (null != mListener) {
                            mListener.onAdClose();
                        }
                    }
                });
                // The download listener is built with the activity held at this moment, which is
                // null after destroyAd.
                ad.setDownloadListener(new TTDownloadListener(mActivity));
            }
        }, AD_TIME_OUT);
    }

    /**
     * A static nested class keeps no reference to the outer ad, and the weak reference lets the
     * listener be collected while the delayed message waits in the queue.
     */
    public static class TimeoutHandler extends Handler {
        private WeakReference<ISplashAdListener> mReference;
        private String mEventType;

        public TimeoutHandler(ISplashAdListener listener, String eventType) {
            mReference = new WeakReference<>(listener);
            mEventType = eventType;
        }

        @Override
        public void handleMessage(Message msg) {
            //开屏广告加载超时，通知加载失败
            if (msg.what == MSG_GO_MAIN && !sHasLoaded) {
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                        0, "load splash ad timeout.",
                        AdType.SPLASH, mEventType, false);

                if (null != mReference && null != mReference.get()) {
                    mReference.get().onAdFailed("timeout");
                }
                sHasLoaded = true;
            }
        }
    }
}
