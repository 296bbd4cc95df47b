/*
 * Runs one second after onResume finds a landscape app in portrait. If the orientation-deferred
 * splash is still pending, it runs the same switch-in show check as SplashLifecycleListener. It
 * reads and clears pendingOrientationSplash on the listener's scheduler, so it does nothing once
 * onConfigurationChanged has handled or dropped the request. It does not look at the current
 * orientation.
 */
package com.zeus.sdk.ad.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;
import com.zeus.core.utils.LogUtils;

final class SplashRetryTask implements Runnable {

    private SplashLifecycleListener listener;

    SplashRetryTask(SplashLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.scheduler.pendingOrientationSplash) {
            // Cleared before the check, so the request runs once whichever branch follows.
            listener.scheduler.pendingOrientationSplash = false;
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
            // The gates match onResume, but lastStopTime is now about a second older: a resume 25
            // s after the stop is checked here at about 26 s, still under 30 000 ms.
            if (activity != null
                    && AresAdSdk.getInstance().canShowGeneralAd(AdType.SPLASH, "switchin")
                    && times < 10
                    && (currentTime - previousTime > 3 * 60 * 1000)
                    && (currentTime - listener.scheduler.lastStopTime > 30 * 1000)) {  // 切换后台返回后，如果30秒内，不展示开屏广告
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
                // A failed gate passes control to SplashDelayedTask one second later.
                PluginTools.post(new SplashDelayedTask(listener.scheduler), 1 * 1000/*wait one second later*/);
            }
        }
    }

}
