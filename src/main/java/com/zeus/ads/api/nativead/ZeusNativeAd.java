package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bdtt.sdk.wmsdk.TTAdSdk;
import com.zeus.sdk.ad.TTNativeAd;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Map;

/**
 * The game's native ad, placed where the game asks.
 */
public class ZeusNativeAd {
    /**
     * Created lazily on the first getInstance call, then reused for the process.
     */
    private static ZeusNativeAd instance;

    private TTNativeAd nativeAd;
    private FrameLayout container;

    public static synchronized ZeusNativeAd getInstance() {
        if (instance == null) {
            instance = new ZeusNativeAd();
        }
        return instance;
    }

    /**
     * Shows the native ad of the position id in a container over the activity's content, at
     * left, top with width and height, all in pixels.
     */
    public void loadAndShow(Activity activity, String codeId, int left, int top, int width, int height) {
        // The first call sets up the SDK with "adAppId" from the default params, or null when
        // there are none, builds the ad and attaches one container to this activity's content.
        // Later calls reuse both, even from another activity.
        if (nativeAd == null) {
            Map<String, String> defaults = PluginTools.getDefaultAdParams(AdChannel.TT_AD);
            TTAdSdk.init(activity, defaults == null ? null : defaults.get("adAppId"));
            nativeAd = new TTNativeAd(activity, TTAdSdk.getAdManager());
            container = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        }
        // Applied on every call, so repeated calls move and resize the same container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        container.setLayoutParams(params);
        nativeAd.loadAd(container, codeId);
    }

    public void hide() {
        // Does nothing before the first loadAndShow.
        if (nativeAd != null) {
            nativeAd.hideNativeAd();
        }
    }
}
