/*
 * Turns AdManager's show, check, hide and close requests into calls on TT ad wrappers that share
 * one TTAdManager, set up on first need. Every show reads its position id afresh through param()
 * and compares it with the id its cached wrapper was built from. A single TTNativeAd serves the
 * caller's containers, the margin overlay and the exit overlay, so showNative hides it before it
 * moves. The icon has a wrapper of its own. The overlays are added once to the activity's content
 * view and reused, and destroy() tears down every wrapper and detaches every overlay.
 */
package com.zeus.sdk.ad.plugin;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdSdk;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.Px2Dip;
import com.zeus.sdk.ad.TTBannerAd;
import com.zeus.sdk.ad.TTFullScreenVideoAd;
import com.zeus.sdk.ad.TTInterstitialAd;
import com.zeus.sdk.ad.TTNativeAd;
import com.zeus.sdk.ad.TTRewardVideoAd;
import com.zeus.sdk.ad.TTSplashAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.dispatch.config.AdAvailability;
import com.zeus.sdk.ad.dispatch.config.AdParamManager;
import com.zeus.sdk.ad.manager.AdChannelType;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Map;

/**
 * Serves the ads that AdManager's tasks ask for through the TT wrappers. Each wrapper is made
 * on first use with the position id of the TT ad params, and made again only when that id
 * changes. Banner and native ads go into containers laid over the activity's content.
 */
public class AdPluginProxy {
    private static final String TAG = AdPluginProxy.class.getName();
    /** The banner goes to the top for this position, anywhere else to the bottom. */
    private static final int BANNER_TOP = 1;
    /**
     * The width and height of the icon container in dp, fixed when the container is made.
     */
    private static final int ICON_SIZE_DP = 72;

    /**
     * Consulted on each show only so that selectChannel can log when the choice falls on hermes.
     */
    private final AdAvailability availability;
    /**
     * Used only by reloadParams. The reads in param() go through AdParamManager's static lookup
     * instead.
     */
    private final AdParamManager paramManager;
    /**
     * Built once by ttAdManager() and kept for the proxy's life, so the app id read at that moment
     * stays in use.
     */
    private TTAdManager ttAdManager;
    /**
     * Banner height in dp. 0, the default, or any value below it leaves the height to the banner's
     * content.
     */
    private int bannerSize;
    /**
     * Any non-zero value gives the banner container a new LayoutTransition on the next show; 0
     * removes it.
     */
    private int bannerAnims;

    /**
     * Created on the first banner show and kept. closeAd empties it and sets it to GONE.
     */
    private FrameLayout bannerContainer;
    private TTBannerAd bannerAd;
    /**
     * The id bannerAd was built with. If param() returns a different id on a later show, a new
     * wrapper is built.
     */
    private String bannerPosId;
    private TTInterstitialAd interstitialAd;
    /**
     * Plays the same role as bannerPosId, for the interstitial wrapper.
     */
    private String interstitialPosId;
    private TTFullScreenVideoAd interstitialVideoAd;
    /**
     * Plays the same role as bannerPosId, for the full-screen video wrapper.
     */
    private String interstitialVideoPosId;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Plays the same role as bannerPosId, for the reward video wrapper.
     */
    private String videoPosId;
    /**
     * The one native wrapper behind showNativeAdInView, showNativeAd and showExitAd. It is built
     * without a position id; each load passes the id instead.
     */
    private TTNativeAd nativeAd;
    /**
     * The full-screen overlay for showNativeAd, inset by the caller's margins on every show.
     */
    private FrameLayout nativeContainer;
    /**
     * The container the shared nativeAd was last drawn into; null until the first native show.
     */
    private ViewGroup nativeShownIn;
    /**
     * The overlay for the exit ad, inset 48 dp on every side.
     */
    private FrameLayout exitContainer;
    /**
     * A separate wrapper, so the icon can show beside the shared native ad. It is created together
     * with iconContainer.
     */
    private TTNativeAd nativeIconAd;
    private FrameLayout iconContainer;
    /**
     * Only one splash exists at a time: a new show, or closeAd with SPLASH or null, destroys the
     * old one.
     */
    private TTSplashAd splashAd;
    /**
     * The event type of the latest showNative call of any native kind. Both report methods reuse
     * it.
     */
    private String nativeEventType;

    /**
     * Tells a native ad's listener when the ad's view goes into its container (shown) and leaves
     * it (closed).
     */
    private abstract static class AdViewWatcher implements ViewGroup.OnHierarchyChangeListener {
        abstract void onShow();

        abstract void onClose();

        /**
         * Fires for every child added, so a container that gains two views reports two shows.
         */
        @Override
        public void onChildViewAdded(View parent, View child) {
            onShow();
        }

        /**
         * Called once per removed child, so emptying a container that holds several views reports
         * several closes.
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            onClose();
        }
    }

    public AdPluginProxy(AdAvailability availability, AdParamManager paramManager) {
        this.availability = availability;
        this.paramManager = paramManager;
    }

    /**
     * Looks up one key in the TT channel params. It returns null when those params are not loaded
     * or lack the key. TextUtils.equals treats two nulls as equal, so a wrapper built without an
     * id stays until an id appears.
     */
    private static String param(String key) {
        Map<String, String> params = AdParamManager.getChannelParams(AdChannel.TT_AD);
        return params == null ? null : params.get(key);
    }

    /**
     * Initialises the TT SDK once with the application and an app id. The loaded "adAppId" comes
     * first; the default params are used only when it is empty or null. Every later call returns
     * the same manager.
     */
    private TTAdManager ttAdManager() {
        if (ttAdManager == null) {
            String appId = param("adAppId");
            Map<String, String> defaults = PluginTools.getDefaultAdParams(AdChannel.TT_AD);
            if (TextUtils.isEmpty(appId) && defaults != null) {
                appId = defaults.get("adAppId");
            }
            TTAdSdk.init(PluginTools.getApplication(), appId);
            ttAdManager = TTAdSdk.getAdManager();
        }
        return ttAdManager;
    }

    /**
     * No hermes ads come with this version: an ad that the choice gives to hermes is served by
     * the channel.
     */
    private void selectChannel() {
        // The choice is made only for this log. Its result changes nothing else, and the caller
        // goes on to show the channel ad.
        if (availability.selectAdChannel() == AdChannelType.HERMES) {
            LogUtils.w(TAG, "no hermes ad in this version, show the channel's ad.");
        }
    }

    /**
     * Adds a new FrameLayout with the given params to the activity's android.R.id.content view and
     * returns it. Callers keep the result in a field, so later calls reuse it even when they pass
     * another activity.
     */
    private static FrameLayout overlay(Activity activity, FrameLayout.LayoutParams params) {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
        return container;
    }

    /**
     * Every dp figure the proxy takes becomes a layout size or margin through Px2Dip.dip2px for
     * the given activity.
     */
    private static int dip(Activity activity, int dp) {
        return Px2Dip.dip2px(activity, dp);
    }

    /**
     * The banner's height in dp (0: its own) and whether it animates in, from the next show.
     */
    public void setBannerSize(int bannerSize, int anims) {
        this.bannerSize = bannerSize;
        this.bannerAnims = anims;
    }

    /**
     * Builds the container on the first call and rebuilds the wrapper when the id changes, then
     * lays out and loads. For example, position 1 with bannerSize 50 gives a 50 dp strip at the
     * top. Position 0 or 2 with bannerSize 0 gives a content-high strip at the bottom.
     */
    public void showBannerAd(Activity activity, int position, String eventType) {
        selectChannel();
        if (bannerContainer == null) {
            bannerContainer = overlay(activity, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String posId = param("bannerPosId");
        // A new wrapper is built into the same container when none exists yet or when the id
        // differs from the one it was built with, for example "A" on one show and "B" on the next.
        if (bannerAd == null || !TextUtils.equals(posId, bannerPosId)) {
            bannerPosId = posId;
            bannerAd = new TTBannerAd(activity, ttAdManager(), posId, bannerContainer);
        }
        // The layout is reapplied on every show, so gravity and height follow the latest position
        // and the latest setBannerSize values.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        params.gravity = position == BANNER_TOP ? Gravity.TOP : Gravity.BOTTOM;
        params.height = bannerSize > 0 ? dip(activity, bannerSize) : ViewGroup.LayoutParams.WRAP_CONTENT;
        bannerContainer.setLayoutParams(params);
        bannerContainer.setLayoutTransition(bannerAnims != 0 ? new LayoutTransition() : null);
        // The event type is set before loadAd so the load carries this show's event. The second
        // argument is false, the slot that the interstitial and video paths fill from isReward.
        bannerAd.setParams(eventType, false);
        bannerAd.loadAd();
    }

    /**
     * True only while the container exists, is VISIBLE and holds at least one child. After closeAd
     * it is GONE and empty, so this returns false.
     */
    public boolean hasBannerAd() {
        return bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE
                && bannerContainer.getChildCount() > 0;
    }

    /**
     * Builds the interstitial wrapper, or builds a new one when "interstitialPosId" has changed,
     * and returns it. Both the check and the show go through here, so a check can also build the
     * wrapper.
     */
    private TTInterstitialAd interstitialAd(Activity activity) {
        String posId = param("interstitialPosId");
        if (interstitialAd == null || !TextUtils.equals(posId, interstitialPosId)) {
            interstitialPosId = posId;
            interstitialAd = new TTInterstitialAd(activity, ttAdManager(), posId);
        }
        return interstitialAd;
    }

    public void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
        selectChannel();
        interstitialAd(activity).setParams(eventType, isReward);
        interstitialAd.loadAd();
    }

    /**
     * eventType is not passed on; readiness depends on the wrapper alone.
     */
    public boolean hasInterstitialAd(Activity activity, String eventType) {
        return interstitialAd(activity).hasInterstitialAd();
    }

    /**
     * Applies the same rebuild rule to "interstitialVideoPosId". Unlike the banner and the
     * interstitial, this calls show() directly instead of loadAd().
     */
    public void showInterstitialVideoAd(Activity activity, String eventType, boolean isReward) {
        selectChannel();
        String posId = param("interstitialVideoPosId");
        if (interstitialVideoAd == null || !TextUtils.equals(posId, interstitialVideoPosId)) {
            interstitialVideoPosId = posId;
            interstitialVideoAd = new TTFullScreenVideoAd(activity, ttAdManager(), posId);
        }
        interstitialVideoAd.setParams(eventType, isReward);
        interstitialVideoAd.show();
    }

    /**
     * The reward video wrapper, rebuilt when "videoPosId" changes. showVideoAd and hasVideoAd both
     * use it.
     */
    private TTRewardVideoAd rewardVideoAd(Activity activity) {
        String posId = param("videoPosId");
        if (rewardVideoAd == null || !TextUtils.equals(posId, videoPosId)) {
            videoPosId = posId;
            rewardVideoAd = new TTRewardVideoAd(activity, ttAdManager(), posId);
        }
        return rewardVideoAd;
    }

    public void showVideoAd(Activity activity, String eventType, boolean isReward) {
        selectChannel();
        rewardVideoAd(activity).setParams(eventType, isReward);
        rewardVideoAd.show();
    }

    public boolean hasVideoAd(Activity activity, String eventType) {
        return rewardVideoAd(activity).hasVideoAd();
    }

    /**
     * Built once without a position id. showNative passes the id to each load, so a changed
     * "nativePosId" needs no new wrapper.
     */
    private TTNativeAd nativeAd(Activity activity) {
        if (nativeAd == null) {
            nativeAd = new TTNativeAd(activity, ttAdManager());
        }
        return nativeAd;
    }

    /**
     * Draws the native ad into the container; false, with the listener told why, when there is
     * no native position id.
     */
    private boolean showNative(TTNativeAd ad, ViewGroup container, String eventType, AdViewWatcher watcher) {
        String posId = param("nativePosId");
        // An empty or missing id returns before selectChannel runs. The container, its watcher and
        // nativeEventType are left as they were.
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        selectChannel();
        // the one native ad moves: it closes where it was shown before
        if (ad == nativeAd && container != nativeShownIn) {
            // For example, an ad shown in the exit overlay and then requested in a caller's
            // container is hidden first, and nativeShownIn then points at the new container. The
            // icon wrapper never takes this branch.
            ad.hideNativeAd();
            nativeShownIn = container;
        }
        // Replaces any earlier watcher on this container. A null watcher leaves it with none, so
        // an earlier listener stops hearing shows and closes.
        container.setOnHierarchyChangeListener(watcher);
        // Set before the load, so that reports for this show's view carry its event type.
        nativeEventType = eventType;
        ad.setParams(eventType, false);
        ad.loadAd(container, posId);
        return true;
    }

    /**
     * Wraps the listener so that views entering and leaving adContainer become onAdShow and
     * onAdClose. With no listener, no watcher is set. Here onAdFailed comes only from a missing
     * position id.
     */
    public void showNativeAdInView(Activity activity, ViewGroup adContainer, String eventType,
                                   final INativeAdListener listener) {
        AdViewWatcher watcher = listener == null ? null : new AdViewWatcher() {
            @Override
            void onShow() {
                listener.onAdShow();
            }

            @Override
            void onClose() {
                listener.onAdClose();
            }
        };
        if (!showNative(nativeAd(activity), adContainer, eventType, watcher) && listener != null) {
            listener.onAdFailed("no native position id.");
        }
    }

    /**
     * Shows the native ad over the activity's content, wt, rl and wb dp from its top, sides and
     * bottom.
     */
    public void showNativeAd(Activity activity, String eventType, boolean isAllowPreload,
                             int wt, int rl, int wb, int mainOrientation) {
        if (nativeContainer == null) {
            nativeContainer = overlay(activity, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nativeContainer.getLayoutParams();
        // rl is used on both sides. For example, wt 40, rl 16 and wb 60 place the overlay 40 dp
        // below the top, 16 dp in from left and right and 60 dp above the bottom, each converted
        // through dip().
        params.setMargins(dip(activity, rl), dip(activity, wt), dip(activity, rl), dip(activity, wb));
        nativeContainer.setLayoutParams(params);
        // A null watcher removes any listener an earlier caller put on this overlay, and the
        // boolean result is dropped.
        showNative(nativeAd(activity), nativeContainer, eventType, null);
    }

    /**
     * eventType is not passed on; the shared wrapper alone answers.
     */
    public boolean hasNativeAd(Activity activity, String eventType) {
        return nativeAd(activity).hasNativeAd();
    }

    /**
     * Hides the shared wrapper wherever it was last drawn. Before the first native show there is
     * nothing to hide.
     */
    public void hideNativeAd() {
        if (nativeAd != null) {
            nativeAd.hideNativeAd();
        }
    }

    /**
     * Shows a small native ad at the end side, dt dp from the top (or db dp from the bottom when
     * given) and dr dp from the side.
     */
    public void showNativeIconAd(Activity activity, String eventType, boolean isAllowPreload, int dt, int dr,
                                 int db, int mainOrientation, final INativeIconAdListener listener) {
        // The container and the wrapper are made together on the first icon show, so if one is
        // set, so is the other. The container is ICON_SIZE_DP square.
        if (nativeIconAd == null) {
            iconContainer = overlay(activity, new FrameLayout.LayoutParams(dip(activity, ICON_SIZE_DP), dip(activity, ICON_SIZE_DP)));
            nativeIconAd = new TTNativeAd(activity, ttAdManager());
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
        // A positive db puts the icon in the bottom end corner; otherwise it goes in the top end
        // corner. For example, dt 100, dr 12 and db 0 give the top end, 100 dp down with a 12 dp
        // right margin. db 30 instead moves it to the bottom, 30 dp up.
        params.gravity = Gravity.END | (db > 0 ? Gravity.BOTTOM : Gravity.TOP);
        params.setMargins(0, dip(activity, dt), dip(activity, dr), dip(activity, db));
        iconContainer.setLayoutParams(params);
        AdViewWatcher watcher = listener == null ? null : new AdViewWatcher() {
            @Override
            void onShow() {
                listener.onAdShow();
            }

            @Override
            void onClose() {
                listener.onAdClose();
            }
        };
        // Draws through the icon's own wrapper, so the shared native ad stays where it is.
        if (!showNative(nativeIconAd, iconContainer, eventType, watcher) && listener != null) {
            listener.onAdFailed("no native position id.");
        }
    }

    public void hideNativeIconAd() {
        if (nativeIconAd != null) {
            nativeIconAd.hideNativeAd();
        }
    }

    /**
     * Starts a splash in the container. When it ends, closed or failed, mainActivityClass, if
     * given, is started.
     */
    public void showSplashAd(final Activity activity, final Class<Activity> mainActivityClass, ViewGroup containerView,
                             int maxDelayTime, String eventType, final ISplashAdListener listener) {
        selectChannel();
        // Only one splash at a time: the previous one is destroyed before its replacement is
        // built.
        if (splashAd != null) {
            splashAd.destroyAd();
        }
        // A new wrapper is built on every show, with the id read from "splashPosId" at that
        // moment. The inner listener sits between the TT splash and the caller.
        splashAd = new TTSplashAd(activity, ttAdManager(), param("splashPosId"), containerView, eventType, new ISplashAdListener() {
            // Starts the main activity only when a class was given. It runs before the caller
            // hears of the close or the failure.
            private void startMain() {
                if (mainActivityClass != null) {
                    activity.startActivity(new Intent(activity, mainActivityClass));
                }
            }

            @Override
            public void onAdLoaded() {
                // Load, show and click pass straight through; with no caller listener they are
                // dropped.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(AdChannel channel) {
                if (listener != null) {
                    listener.onAdShow(channel);
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // The main activity starts first, then the caller's onAdClose runs; the failure
                // path below keeps the same order.
                startMain();
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                startMain();
                if (listener != null) {
                    listener.onAdFailed(msg);
                }
            }
        });
    }

    /**
     * The native ad of the "exit" event, in the middle of the screen: loaded into its container
     * and shown on load.
     */
    public void showExitAd(Activity activity, String eventType, final IExitAdListener listener) {
        // Built once as a full-size overlay with 48 dp, converted by dip(), on every side.
        if (exitContainer == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = dip(activity, 48);
            params.setMargins(margin, margin, margin, margin);
            exitContainer = overlay(activity, params);
        }
        AdViewWatcher watcher = listener == null ? null : new AdViewWatcher() {
            @Override
            void onShow() {
                listener.onAdShow();
            }

            @Override
            void onClose() {
                listener.onAdClose();
            }
        };
        // Uses the shared native wrapper, so showing the exit ad first hides that ad in any other
        // container.
        if (!showNative(nativeAd(activity), exitContainer, eventType, watcher) && listener != null) {
            listener.onAdFailed("no native position id.");
        }
    }

    /**
     * The adView argument is not read. The report carries the TT channel, the NATIVE type, code 0
     * and nativeEventType from the latest native show of any kind.
     */
    public void reportNativeAdShow(View adView) {
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0,
                "native ad show.", AdType.NATIVE, nativeEventType, false);
    }

    /**
     * Carries the same fields as the show report, with CLICK_AD. Both report methods name
     * whichever native show ran last.
     */
    public void reportNativeAdClick(View adView) {
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0,
                "native ad click.", AdType.NATIVE, nativeEventType, false);
    }

    /**
     * Closes the ad of the type, or every closable ad for null.
     */
    public void closeAd(AdType adType) {
        // Null matches every branch. For example, closeAd(AdType.BANNER) only empties and hides
        // the banner container. Interstitial and video ads are not touched here.
        if ((adType == null || adType == AdType.BANNER) && bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
        if (adType == null || adType == AdType.NATIVE) {
            hideNativeAd();
        }
        if (adType == null || adType == AdType.NATIVE_ICON) {
            hideNativeIconAd();
        }
        // The field is cleared after destroyAd, so the next showSplashAd finds nothing to destroy.
        if ((adType == null || adType == AdType.SPLASH) && splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }
    }

    /**
     * Loads the TT ad params again; a wrapper whose position id changes is made again.
     */
    public void reloadParams() {
        // Only the param store is refreshed. No wrapper changes until the next show reads param(),
        // and ttAdManager keeps the app id it started with.
        paramManager.loadAdParams(AdChannel.TT_AD);
    }

    /**
     * Calls destroyAd on each wrapper that exists, then removes each overlay that still has a
     * parent.
     */
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
        }
        if (interstitialVideoAd != null) {
            interstitialVideoAd.destroyAd();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
        }
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        if (nativeIconAd != null) {
            nativeIconAd.destroyAd();
        }
        if (splashAd != null) {
            splashAd.destroyAd();
        }
        for (View container : new View[]{bannerContainer, nativeContainer, exitContainer, iconContainer}) {
            // The parent check skips a container that was never made or is already detached.
            if (container != null && container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
    }
}
