/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A splash: a solid view with a skip control. Shown from the next turn of the looper, it ends
 * by itself after its show time or when skipped.
 */
public class TTSplashAd {
    private final FrameLayout view;
    private AdInteractionListener listener;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            listener.onAdTimeOver();
        }
    };

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, AdSlot slot) {
        view = AdViews.solid(context, AdViews.SPLASH);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTInteractionAd.TYPE_BROWSER);
                }
            }
        });
        AdViews.control(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TTAdNative.MAIN.removeCallbacks(timeOver);
                    listener.onAdSkip();
                }
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, TTInteractionAd.TYPE_BROWSER);
            }
        });
        TTAdNative.MAIN.postDelayed(timeOver, AdViews.PLAY_TIME);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
