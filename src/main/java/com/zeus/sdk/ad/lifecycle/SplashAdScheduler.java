/*
 * Holds the switch-in splash state that SplashLifecycleListener, SplashRetryTask and
 * SplashDelayedTask read and write. On construction it resets the stored "switch_ad_splash_times"
 * count to 0 when the saved "date_of_day" is not today's yyyyMMdd date.
 */
package com.zeus.sdk.ad.lifecycle;

import android.text.TextUtils;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashAdScheduler {

    static final String tag = SplashAdScheduler.class.getName();

    long lastStopTime;
    /**
     * Static; armed on every stop and cleared at the end of every resume.
     */
    public static boolean pendingSplash = false;
    boolean pendingOrientationSplash = false;

    public SplashAdScheduler() {
        // 检查当天日期与保存的日期是否一致
        String dateStr = SharedPreferencesUtils.getString(AresAdSdk.getInstance().getContext(), "date_of_day");
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        // The date is compared only here, so a process alive past midnight keeps the old count
        // until a new scheduler is built.
        if (TextUtils.isEmpty(dateStr) || !dateStr.equals(day)) {
            SharedPreferencesUtils.saveInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times", 0);
            SharedPreferencesUtils.saveString(AresAdSdk.getInstance().getContext(), "date_of_day", day);
        }
    }

}
