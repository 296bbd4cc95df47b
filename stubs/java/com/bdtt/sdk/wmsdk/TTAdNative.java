/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads. Every answer comes later on the main looper: an empty code id gets onError, any
 * other the ad.
 */
public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NO_CODE_ID = 40006;
    private static final String NO_CODE_ID_MSG = "code id is empty";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    private static boolean noCodeId(AdSlot slot) {
        return TextUtils.isEmpty(slot.codeId);
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                } else {
                    listener.onBannerAdLoad(new TTBannerAd(context, slot));
                }
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd(slot));
                }
            }
        });
    }

    /** A load that took longer than timeout ms would raise onTimeout; the stand-in's never do. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context, slot));
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                } else {
                    List<TTNativeAd> ads = new ArrayList<>();
                    for (int i = 0; i < slot.adCount; i++) {
                        ads.add(new TTNativeAd(context, slot));
                    }
                    listener.onNativeAdLoad(ads);
                }
            }
        });
    }
}
