/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    /** The stand-in's player has no download bar. */
    public void setShowDownLoadBar(boolean show) {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdViews.play(activity, new AdViews.Play() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
