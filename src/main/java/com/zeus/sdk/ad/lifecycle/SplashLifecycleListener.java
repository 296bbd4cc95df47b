/*
 * Shows a splash interstitial when the app returns from the background. onStop arms
 * SplashAdScheduler.pendingSplash and records the stop time. onResume checks that flag with
 * ResumeState, ShowRecordState and PluginTools gates, then runs the show check. It defers to
 * SplashRetryTask when a landscape app resumes in portrait, and to SplashDelayedTask when the
 * check fails. The check is the same in each place: an activity is present, canShowGeneralAd
 * allows SPLASH "switchin", there were fewer than 10 shows today, more than 3 minutes have passed
 * since the last splash and more than 30 seconds since the stop.
 */
package com.zeus.sdk.ad.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;
import com.zeus.core.utils.LogUtils;

final class SplashLifecycleListener extends ActivityLifecycleAdapter {

    /**
     * Shared with SplashRetryTask, which reaches lastStopTime and pendingOrientationSplash through
     * this field.
     */
    final SplashAdScheduler scheduler;

    SplashLifecycleListener(SplashAdScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
        // Arms the splash for the next resume; the stop time feeds the 30-second gate there.
        SplashAdScheduler.pendingSplash = true;
        scheduler.lastStopTime = System.currentTimeMillis();
        // A stop that leads to the market, or one flagged by ChannelCallbackHelper.skipNextSplash,
        // disarms it again.
        if (ChannelCallbackHelper.skipNextSplash || PluginTools.isGotoMarket()) {
            SplashAdScheduler.pendingSplash = false;
        }
        // The skip flag is used once: it is cleared on every stop, whether or not it was set.
        ChannelCallbackHelper.skipNextSplash = false;
    }

    @Override
    public final void onResume() {
        // Both flags are reset at the end of this method, so each stop arms at most one resume.
        if (SplashAdScheduler.pendingSplash && ResumeState.allowSplash) {
            // A splash recorded as shown under 60 000 ms ago blocks this one: shown 40 s earlier
            // blocks, 70 s earlier passes.
            if (!ShowRecordState.shown || (System.currentTimeMillis() - ShowRecordState.showTime > 60 * 1000)) {
                if (!PluginTools.isNeedPackage()) {
                    // A landscape app waits for a landscape configuration. In portrait it defers
                    // to SplashRetryTask one second later, or to onConfigurationChanged if the
                    // rotation comes first.
                    if (PluginTools.isLandscape()) {
                        Context context = PluginTools.getApplication();
                        Configuration configuration = context.getResources().getConfiguration();
                        int orientation = configuration.orientation;  // 获取屏幕方向
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            scheduler.pendingOrientationSplash = true;
                            PluginTools.post(new SplashRetryTask(this), 1 * 1000/*retry one second later*/);
                        } else {
                            long currentTime = System.currentTimeMillis();
                            // 启动广告次数控制
                            int times = SharedPreferencesUtils.getInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times");
                            // 上次，启动广告展示时间
                            long previousTime = 0;
                            Context readContext = AresAdSdk.getInstance().getContext();
                            if (readContext != null) {
                                SharedPreferences sharedPreferences = readContext.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
                                previousTime = sharedPreferences.getLong("show_splash_ad_time", 0);
                            }
                            Activity activity = AresAdSdk.getInstance().getActivity();
                            // With a stop at t and a resume at t + 20 s, the gap is 20 000 ms,
                            // under 30 000, so SplashDelayedTask is posted instead; a resume at t
                            // + 45 s passes this gate.
                            if (activity != null
                                    && AresAdSdk.getInstance().canShowGeneralAd(AdType.SPLASH, "switchin")
                                    && times < 10
                                    && (currentTime - previousTime > 3 * 60 * 1000)
                                    && (currentTime - scheduler.lastStopTime > 30 * 1000)) {  // 切换后台返回后，如果30秒内，不展示开屏广告
                                // The show time is written before the activity starts, so even a
                                // failed start counts against the 3-minute gap.
                                Context writeContext = AresAdSdk.getInstance().getContext();
                                if (writeContext != null) {
                                    SharedPreferences sharedPreferences = writeContext.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putLong("show_splash_ad_time", currentTime);
                                    editor.apply();
                                }
                                LogUtils.d(SplashAdScheduler.tag, "switch in, show splash ad.");
                                CPDebugLogUtils.d("switch in, show splash ad.");
                                try {
                                    activity.startActivity(new Intent(activity, SplashInterstitialAdActivity.class));
                                } catch (Exception e) {
                                    LogUtils.e(SplashAdScheduler.tag, "switch in, show splash error:" + e.getMessage());
                                }
                            } else {
                                // Any failed gate, a missing activity included, passes the retry
                                // to SplashDelayedTask one second later.
                                PluginTools.post(new SplashDelayedTask(scheduler), 1 * 1000/*wait one second later*/);
                            }
                        }
                    } else {
                        // Apps that are not landscape run the same check at once, whatever the
                        // current orientation.
                        long currentTime = System.currentTimeMillis();
                        // 启动广告次数控制
                        int times = SharedPreferencesUtils.getInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times");
                        // 上次，启动广告展示时间
                        long previousTime = 0;
                        Context readContext = AresAdSdk.getInstance().getContext();
                        if (readContext != null) {
                            SharedPreferences sharedPreferences = readContext.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
                            previousTime = sharedPreferences.getLong("show_splash_ad_time", 0);
                        }
                        Activity activity = AresAdSdk.getInstance().getActivity();
                        if (activity != null
                                && AresAdSdk.getInstance().canShowGeneralAd(AdType.SPLASH, "switchin")
                                && times < 10
                                && (currentTime - previousTime > 3 * 60 * 1000)
                                && (currentTime - scheduler.lastStopTime > 30 * 1000)) {  // 切换后台返回后，如果30秒内，不展示开屏广告
                            Context writeContext = AresAdSdk.getInstance().getContext();
                            if (writeContext != null) {
                                SharedPreferences sharedPreferences = writeContext.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putLong("show_splash_ad_time", currentTime);
                                editor.apply();
                            }
                            LogUtils.d(SplashAdScheduler.tag, "switch in, show splash ad.");
                            CPDebugLogUtils.d("switch in, show splash ad.");
                            try {
                                activity.startActivity(new Intent(activity, SplashInterstitialAdActivity.class));
                            } catch (Exception e) {
                                LogUtils.e(SplashAdScheduler.tag, "switch in, show splash error:" + e.getMessage());
                            }
                        } else {
                            PluginTools.post(new SplashDelayedTask(scheduler), 1 * 1000/*wait one second later*/);
                        }
                    }
                }
            }
        }
        // Reset on every resume whether or not a splash ran, so a ResumeState veto or a shown
        // record lasts one resume.
        SplashAdScheduler.pendingSplash = false;
        ShowRecordState.shown = false;
        ResumeState.allowSplash = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Only landscape apps act here, and only on a switch into landscape while an
        // orientation-deferred splash is pending.
        if (PluginTools.isLandscape()) {
            // 切为横屏时，判断是否需要展示开屏广告：
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (scheduler.pendingOrientationSplash) {
                    long currentTime = System.currentTimeMillis();
                    // 启动广告次数控制
                    int times = SharedPreferencesUtils.getInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times");
                    // 上次，启动广告展示时间
                    long previousTime = 0;
                    Context context = AresAdSdk.getInstance().getContext();
                    if (context != null) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
                        previousTime = sharedPreferences.getLong("show_splash_ad_time", 0);
                    }
                    Activity activity = AresAdSdk.getInstance().getActivity();
                    if (activity != null
                            && AresAdSdk.getInstance().canShowGeneralAd(AdType.SPLASH, "switchin")
                            && times < 10
                            && (currentTime - previousTime > 3 * 60 * 1000)
                            && (currentTime - scheduler.lastStopTime > 30 * 1000)) {  // 切换后台返回后，如果30秒内，不展示开屏广告
                        Context writeContext = AresAdSdk.getInstance().getContext();
                        if (writeContext != null) {
                            SharedPreferences sharedPreferences = writeContext.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putLong("show_splash_ad_time", currentTime);
                            editor.apply();
                        }
                        LogUtils.d(SplashAdScheduler.tag, "switch in, show splash ad.");
                        CPDebugLogUtils.d("switch in, show splash ad.");
                        try {
                            activity.startActivity(new Intent(activity, SplashInterstitialAdActivity.class));
                        } catch (Exception e) {
                            LogUtils.e(SplashAdScheduler.tag, "switch in, show splash error:" + e.getMessage());
                        }
                    } else {
                        PluginTools.post(new SplashDelayedTask(scheduler), 1 * 1000/*wait one second later*/);
                    }
                }
            }
        }
        // Cleared on any configuration change, so a later SplashRetryTask finds nothing to do; a
        // change to portrait drops the deferred splash.
        scheduler.pendingOrientationSplash = false;
    }

}
