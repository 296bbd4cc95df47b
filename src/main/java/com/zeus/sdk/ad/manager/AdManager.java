/*
 * Central entry point for showing, querying and closing ads of each AdType. The public show
 * methods apply the same gates in order: a network check, then (for interstitials) a guard against
 * showing a second one while one is on screen, then a config decision from AdConfigManager. Only
 * then do they hand a task to the activity's UI thread, which calls AdPluginProxy. The has-methods
 * answer synchronously through the same kinds of checks plus the proxy. start schedules a delayed
 * refresh, a repeating timer and a connectivity receiver that shares networkAvailable and
 * retryScheduled with this class; destroy tears these down and nulls pluginProxy.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.dispatch.analytics.ChannelAnalyticsRegistrar;
import com.zeus.sdk.ad.dispatch.config.AdAvailability;
import com.zeus.sdk.ad.dispatch.config.AdConfigManager;
import com.zeus.sdk.ad.dispatch.config.AdParamManager;
import com.zeus.sdk.ad.dispatch.config.SplashPolicy;
import com.zeus.sdk.ad.plugin.AdPluginProxy;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdManager {
    private static final String TAG = AdManager.class.getName();

    /**
     * Static and tied to no instance: it reports only AdAvailability.canShowRewardAd, without the
     * network or config checks that showRewardAd applies.
     */
    public static boolean isRewardAdSupported() {
        return AdAvailability.canShowRewardAd();
    }
    /**
     * Last connectivity state recorded by NetworkChangeReceiver. It starts as true, so a first
     * broadcast that arrives while the network is up schedules nothing.
     */
    boolean networkAvailable = true;
    /**
     * Set by NetworkChangeReceiver after it schedules a refresh on reconnect. While it stays true,
     * later reconnects schedule no further refresh.
     */
    boolean retryScheduled = false;
    private final AdAvailability availability = new AdAvailability();
    private AdParamManager paramManager = new AdParamManager();
    /**
     * Field initializers run in order, so availability and paramManager already exist when the
     * proxy is built with them.
     */
    AdPluginProxy pluginProxy = new AdPluginProxy(availability, paramManager);
    /**
     * AdConfigManager receives this manager while the manager is still being constructed.
     */
    AdConfigManager estimator = new AdConfigManager(this);
    private final ChannelAnalyticsRegistrar analyticsRegistrar = new ChannelAnalyticsRegistrar();
    private Context context;
    private NetworkChangeReceiver networkReceiver;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Decision used on the paths that allow a show on failure. It asks canShowAdFromConfig instead
     * of canShowAd, and a null estimator means no.
     */
    private boolean estimateRewardAd(AdType adType, String eventType) {
        CPDebugLogUtils.d("start reward ad estimate, adType:" + adType + ", eventType:" + eventType);
        return estimator != null && estimator.canShowAdFromConfig(adType, eventType);
    }

    /**
     * Used by hasVideoAd and hasInterstitialAd. It asks canPreloadAd, so its answer can differ
     * from canShowAd for the same ad type and event.
     */
    private boolean estimateRewardAdCached(AdType adType, String eventType) {
        CPDebugLogUtils.d("start reward ad estimate, adType:" + adType + ", eventType:" + eventType);
        return estimator != null && estimator.canPreloadAd( adType, eventType);
    }
    /**
     * Posts a DelayedRefreshTask through PluginTools to run 3000 ms later. It is called from start
     * and by the receiver on reconnect.
     */
    final void scheduleDelayedRefresh() {
        PluginTools.post(new DelayedRefreshTask(this), 3000L);
    }

    /**
     * Cancels and nulls both the timer and the task, because a cancelled Timer or TimerTask cannot
     * be scheduled again. start relies on this to rebuild both.
     */
    private void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

    }

    public final void setBannerSize(int bannerSize, int anims) {
        if (pluginProxy != null) {
            pluginProxy.setBannerSize(bannerSize, anims);
        }
    }

    /**
     * Unlike the native and splash paths, a banner refused for network or config reasons gives the
     * caller no callback.
     */
    public final void showBannerAd(Activity activity, int position, String eventType) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show banner ad.");
            CPDebugLogUtils.e("network is unavailable,can't show banner ad.");
            return;
        }
        if (canShowAd(AdType.BANNER, eventType)) {
            activity.runOnUiThread(new ShowBannerAdTask(this, activity, position, eventType));
        }
    }

    public final void showNativeAdInView(Activity activity, final ViewGroup adContainer,
                                         final String eventType, final INativeAdListener nativeAdCallback) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            CPDebugLogUtils.e("network is unavailable,can't show native ad.");
            // The listener is still notified on the UI thread, so the caller learns that no native
            // ad will come.
            activity.runOnUiThread(new NativeAdNoNetworkTask(this, nativeAdCallback));
            return;
        }
        if (canShowAd(AdType.NATIVE, eventType)) {
            activity.runOnUiThread(new ShowNativeAdInViewTask(this, activity, adContainer, eventType, nativeAdCallback));
        }
    }


    public final void showSplashAd(Activity activity, Class<Activity> mainActivityClass,
                                   ViewGroup containerView, int maxDelayTime, final String eventType, final ISplashAdListener splashAdListener) {
        if (!PluginTools.isNetworkAvailable()) {
            activity.runOnUiThread(new SplashAdNoNetworkTask(this, splashAdListener));
            CPDebugLogUtils.e("network is unavailable,can't show splash ad.");
            return;
        }
        // A splash is rejected only when SplashPolicy.shouldShowByRatio and canShowAd both say no.
        // If the ratio allows it, canShowAd is never evaluated.
        if (!SplashPolicy.shouldShowByRatio() && !canShowAd(AdType.SPLASH, eventType)) {
            activity.runOnUiThread(new SplashAdRejectedTask(this, splashAdListener));
            return;
        }
        activity.runOnUiThread(new ShowSplashAdTask(this, activity, mainActivityClass, containerView, maxDelayTime,
                eventType, splashAdListener));
    }
    /**
     * No network or config check is made here; the exit ad task is always queued.
     */
    public final void showExitAd(Activity activity, final String eventType, final IExitAdListener exitAdCallback) {
        activity.runOnUiThread(new ShowExitAdTask(this, activity, eventType, exitAdCallback));
    }

    public final void showInterstitialAd(Activity activity, final String eventType,
                                         boolean isAllowShowOnFailed) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show interstitial ad.");
            CPDebugLogUtils.e("network is unavailable,can't show interstitial ad.");
            return;
        }
        // Refuses a second interstitial while ChannelCallbackHelper's current callback type for
        // INTERSTITIAL is SHOW_AD.
        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL))) {
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial ad again.");
            CPDebugLogUtils.e("the interstitial is showing!,can't show interstitial ad again.");
            return;
        }
        // With isAllowShowOnFailed set, the estimateRewardAd gate and the fallback task are used.
        // Otherwise the plain canShowAd gate and ShowInterstitialAdTask are used.
        if (isAllowShowOnFailed) {
            if (estimateRewardAd(AdType.INTERSTITIAL, eventType)) {
                activity.runOnUiThread(new ShowInterstitialAdFallbackTask(this, activity, eventType, isAllowShowOnFailed));
            }
        } else if (canShowAd(AdType.INTERSTITIAL, eventType)) {
            activity.runOnUiThread(new ShowInterstitialAdTask(this, activity, eventType));
        }
    }

    public final void showNativeAd(Activity activity, final String eventType,
                                   boolean isAllowPreload, int wt, int rl, int wb, int mainOrientation) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            CPDebugLogUtils.e("network is unavailable,can't show native ad.");
            return;
        }
        if (canShowAd(AdType.NATIVE, eventType)) {
            activity.runOnUiThread(new ShowNativeAdTask(this, activity, eventType, isAllowPreload, wt, rl, wb, mainOrientation));
        }
    }

    public final void showNativeIconAd(Activity activity, final String eventType,
                                       boolean isAllowPreload, int dt, int dr, int db, int mainOrientation, INativeIconAdListener nativeIconAdListener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            CPDebugLogUtils.e("network is unavailable,can't show native ad.");
            // In this method the failure and rejection notices go through PluginTools.post rather
            // than activity.runOnUiThread.
            PluginTools.post(new NativeIconAdNoNetworkTask(this, nativeIconAdListener));
            return;
        }
        if (canShowAd(AdType.NATIVE_ICON, eventType)) {
            activity.runOnUiThread(new ShowNativeIconAdTask(this, activity, eventType, isAllowPreload, dt, dr, db, mainOrientation, nativeIconAdListener));
        }else{
            PluginTools.post(new NativeIconAdRejectedTask(this, nativeIconAdListener));
        }
    }
    /**
     * Calling start more than once replaces the timer; the network receiver is registered once.
     */
    public final void start(Context cx) {
        // The context must be stored first, because the receiver registration below reads it.
        context = cx;
        scheduleDelayedRefresh();
        // Clears any timer left by an earlier start, so the null checks that follow always create
        // fresh objects.
        cancelTimers();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        if (refreshTask == null) {
            refreshTask = new RefreshTimerTask(this);
        }
        // The first run comes after 600000 ms (ten minutes), and it then repeats every ten minutes
        // on the Timer's own background thread.
        refreshTimer.schedule(refreshTask, 600000, 600000);

        if (context != null && networkReceiver == null) {
            LogUtils.d(TAG, "NetworkState register");
            networkReceiver = new NetworkChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
    }


    public final void reportNativeAdShown(final View aresNativeAdView) {

        LogUtils.d(TAG, "onNativeAdShow");
        CPDebugLogUtils.d("onNativeAdShow");
        PluginTools.post(new ReportNativeAdShowTask(this, aresNativeAdView));
    }

    /**
     * If AresAdSdk has no current activity, nothing is closed, but the call is still logged.
     */
    public final void closeAd(AdType adType) {
        if (AresAdSdk.getInstance().getActivity() != null) {
            AresAdSdk.getInstance().getActivity().runOnUiThread(new AdTypeRunnable(this, adType));
        }
        LogUtils.d(TAG, "call close ad:" + adType);
        CPDebugLogUtils.d("call close ad:" + adType);
    }

    public final boolean hasBannerAd() {
        boolean result = false;
        if (pluginProxy != null) {
            result = pluginProxy.hasBannerAd();
        }
        return result;
    }

    /**
     * Returns false when the network is down, when canPreloadAd refuses, or when the proxy is
     * gone. Only after those checks pass is the proxy asked whether an interstitial is ready.
     */
    public final boolean hasInterstitialAd(Activity activity, String eventType) {
        boolean result = false;
        if (PluginTools.isNetworkAvailable()) {
            if (estimateRewardAdCached(AdType.INTERSTITIAL, eventType)) {
                if (pluginProxy != null) {
                    result = pluginProxy.hasInterstitialAd(activity, eventType);
                }
            }
        }
        LogUtils.d(TAG, "hasInterstitialAd:eventType=" + eventType + "," + "result=" + result);
        CPDebugLogUtils.d("hasInterstitialAd:eventType=" + eventType + "," + "result=" + result);
        return result;
    }

    /**
     * Main config gate for most show and has methods; a null estimator makes it return false.
     */
    public final boolean canShowAd(AdType adType, String eventType) {
        CPDebugLogUtils.d("start general ad estimate, adType:" + adType + ", eventType:" + eventType);
        return estimator != null && estimator.canShowAd( adType, eventType);
    }

    /**
     * The gate uses the NATIVE config rather than an exit-specific type, and then
     * AdAvailability.isExitAdEnabled decides.
     */
    public final boolean hasExitAd(String eventType) {
        boolean result = false;
        if (PluginTools.isNetworkAvailable()) {
            if (canShowAd(AdType.NATIVE, eventType)) {
                result = AdAvailability.isExitAdEnabled();
            }
        }
        LogUtils.d(TAG, "hasExitAd:eventType=" + eventType + "," + "result=" + result);
        CPDebugLogUtils.d("hasExitAd:eventType=" + eventType + "," + "result=" + result);
        return result;
    }

    public final void showRewardAd(Activity activity, String eventType) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show video ad.");
            CPDebugLogUtils.e("network is unavailable,can't show video ad.");
            return;
        }
        boolean hasVideo = hasVideoAd(activity, eventType);
        // An interstitial counts as a reward substitute only when AdAvailability allows it.
        // Otherwise && skips hasInterstitialAd and its logging.
        boolean hasInterstitial = AdAvailability.canShowInterstitialWithoutVideo() && hasInterstitialAd(activity, eventType);
        // Video is preferred. With both kinds ready, video shows if estimateRewardAd approves
        // VIDEO, or else the interstitial shows if INTERSTITIAL is approved. With only one kind
        // ready, that kind shows without a further estimate. For example, hasVideo=false and
        // hasInterstitial=true queue the interstitial fallback task with true.
        if (hasVideo && hasInterstitial) {
            if (estimateRewardAd(AdType.VIDEO, eventType)) {
                activity.runOnUiThread(new ShowAdRunnable(this, activity, eventType));
            } else if (estimateRewardAd(AdType.INTERSTITIAL, eventType)) {
                activity.runOnUiThread(new ShowInterstitialAdFallbackTask(this, activity, eventType, true));
            }
        } else if (hasVideo) {
            activity.runOnUiThread(new ShowAdRunnable(this, activity, eventType));
        } else if (hasInterstitial) {
            activity.runOnUiThread(new ShowInterstitialAdFallbackTask(this, activity, eventType, true));
        }
    }

    public final void showInterstitialVideoAd(Activity activity, final String eventType,
                                              boolean isAllowShowOnFailed) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show interstitial video ad.");
            CPDebugLogUtils.e("network is unavailable,can't show interstitial video ad.");
            return;
        }

        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL_VIDEO))) {
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial video ad again.");
            CPDebugLogUtils.e("the interstitial is showing!,can't show interstitial video ad again.");
            return;
        }

        // isAllowShowOnFailed only selects which check gates the show; the task is built with
        // false in either case.
        if (isAllowShowOnFailed ? estimateRewardAd(AdType.INTERSTITIAL_VIDEO, eventType) : canShowAd(AdType.INTERSTITIAL_VIDEO, eventType)) {
            activity.runOnUiThread(new ShowInterstitialVideoAdTask(this, activity, eventType, false));
        }
    }

    public final boolean hasVideoAd(Activity activity, String eventType) {
        boolean result = false;
        if (PluginTools.isNetworkAvailable()) {
            // Same gating as hasInterstitialAd, but it asks the proxy about a video ad.
            if (estimateRewardAdCached(AdType.VIDEO, eventType)) {
                if (pluginProxy != null) {
                    result = pluginProxy.hasVideoAd(activity, eventType);
                }
            }
        }
        LogUtils.d(TAG, "hasVideoAd:eventType=" + eventType + "," + "result=" + result);
        CPDebugLogUtils.d("hasVideoAd:eventType=" + eventType + "," + "result=" + result);
        return result;

    }

    public final void reportNativeAdClicked(final View aresNativeAdView) {

        LogUtils.d(TAG, "onNativeAdClick");
        CPDebugLogUtils.d("onNativeAdClick");
        PluginTools.post(new ReportNativeAdClickTask(this, aresNativeAdView));
    }

    /**
     * Runs the same availability checks as showRewardAd but shows nothing. When both kinds are
     * ready it returns VIDEO and only the log mentions the interstitial; when neither is ready it
     * returns NONE.
     */
    public final AdType getRewardAdType(Activity activity, String eventType) {
        AdType result = AdType.NONE;
        boolean hasVideo = hasVideoAd(activity, eventType);
        boolean hasInterstitial = AdAvailability.canShowInterstitialWithoutVideo() && hasInterstitialAd(activity, eventType);

        if (hasVideo && hasInterstitial) {
            result = AdType.VIDEO;
            LogUtils.d(TAG, "hasRewardAd:eventType=" + eventType + "," + "result=" + AdType.VIDEO + " + " + AdType.INTERSTITIAL);
            CPDebugLogUtils.d("hasRewardAd:eventType=" + eventType + "," + "result=" + AdType.VIDEO + " + " + AdType.INTERSTITIAL);
        } else if (hasVideo) {
            result = AdType.VIDEO;
            LogUtils.d(TAG, "hasRewardAd:eventType=" + eventType + "," + "result=" + result);
            CPDebugLogUtils.d("hasRewardAd:eventType=" + eventType + "," + "result=" + result);
        } else if (hasInterstitial) {
            result = AdType.INTERSTITIAL;
            LogUtils.d(TAG, "hasRewardAd:eventType=" + eventType + "," + "result=" + result);
            CPDebugLogUtils.d("hasRewardAd:eventType=" + eventType + "," + "result=" + result);
        } else {
            LogUtils.d(TAG, "hasRewardAd:eventType=" + eventType + "," + "result=" + result);
            CPDebugLogUtils.d("hasRewardAd:eventType=" + eventType + "," + "result=" + result);
        }


        return result;
    }

    public final void destroy() {

        // All of the teardown sits in one try block, so an exception from pluginProxy.destroy
        // skips the timer and receiver cleanup that follow it.
        try {
            if (pluginProxy != null) {
                pluginProxy.destroy();
            }
            // With pluginProxy null, the proxy-guarded paths in this class return false or do
            // nothing after destroy.
            pluginProxy = null;
            cancelTimers();
            if (context != null && networkReceiver != null) {
                LogUtils.d(TAG, "NetworkState unregister");
                context.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gated by canShowAd rather than canPreloadAd, unlike hasVideoAd and hasInterstitialAd.
     */
    public final boolean hasNativeAd(Activity activity, String eventType) {
        boolean result = false;
        if (PluginTools.isNetworkAvailable()) {
            if (canShowAd(AdType.NATIVE, eventType)) {
                if (pluginProxy != null) {
                    result = pluginProxy.hasNativeAd(activity, eventType);
                }
            }
        }
        LogUtils.d(TAG, "hasNativeAd:eventType=" + eventType + "," + "result=" + result);
        CPDebugLogUtils.d("hasNativeAd:eventType=" + eventType + "," + "result=" + result);
        return result;
    }

    public final void hideNativeAd() {

        LogUtils.d(TAG, "hideNativeAd");
        CPDebugLogUtils.d("hideNativeAd");
        // Hiding is posted through PluginTools with no network or config check.
        PluginTools.post(new HideNativeAdTask(this));
    }

    public final void showVideoAd(Activity activity, final String eventType, boolean isAllowShowOnFailed) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show video ad.");
            CPDebugLogUtils.e("network is unavailable,can't show video ad.");
            return;
        }
        // With isAllowShowOnFailed set, the show goes through estimateRewardAd and ShowAdRunnable,
        // the same task that showRewardAd uses. Otherwise it uses canShowAd and ShowVideoAdTask.
        if (isAllowShowOnFailed) {
            if (estimateRewardAd(AdType.VIDEO, eventType)) {
                activity.runOnUiThread(new ShowAdRunnable(this, activity, eventType));
            }
        } else if (canShowAd(AdType.VIDEO, eventType)) {
            activity.runOnUiThread(new ShowVideoAdTask(this, activity, eventType));

        }
    }

    public final void hideNativeIconAd() {

        LogUtils.d(TAG, "hideNativeIconAd");
        CPDebugLogUtils.d("hideNativeIconAd");
        PluginTools.post(new HideNativeIconAdTask(this));
    }
}
