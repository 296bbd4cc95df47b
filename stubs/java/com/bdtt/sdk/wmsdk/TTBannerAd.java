/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTBannerAd {
    private final FrameLayout view;
    private final View dislikeIcon;
    private AdInteractionListener listener;
    private final TTAdDislike dislike = new TTAdDislike();

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTBannerAd(Context context, AdSlot slot) {
        view = AdViews.solid(context, AdViews.BANNER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, slot.height));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTInteractionAd.TYPE_BROWSER);
                }
            }
        });
        dislikeIcon = AdViews.control(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislike.showDislikeDialog();
            }
        });
        dislikeIcon.setVisibility(View.GONE);
    }

    public View getBannerView() {
        return view;
    }

    /** The stand-in serves one banner, so nothing slides. */
    public void setSlideIntervalTime(int intervalTime) {
    }

    /** The banner counts as shown from the next turn of the looper. */
    public void setBannerInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, TTInteractionAd.TYPE_BROWSER);
            }
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislike.setDislikeInteractionCallback(callback);
        dislikeIcon.setVisibility(View.VISIBLE);
    }
}
