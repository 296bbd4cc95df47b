/*
 * Wires the ad lifecycle pieces into the platform singletons and offers static helpers for screen
 * size, channel key and hour of day. init registers the screen receiver and hooks the payment,
 * activity, event and exit-ad callbacks. It also builds the splash scheduler and show-record state
 * those callbacks use. onDestroy undoes only the screen receiver registration, and does nothing if
 * init never ran.
 */
package com.zeus.sdk.ad.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zeus.core.ZeusSDK;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.base.AresPlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AdChannelProvider {

    private ScreenStateMonitor screenMonitor;
    private ResumeState payState;
    private SplashAdScheduler splashScheduler;
    private ShowRecordState interstitialState;
    private AdEventHandler eventHandler;

    public final void onDestroy() {
        if (screenMonitor != null) screenMonitor.unregisterReceiver();
    }

    public final void init(Context context) {
        screenMonitor = new ScreenStateMonitor(context);
        screenMonitor.registerReceiver();
        payState = new ResumeState();
        AresPlatform.getInstance().setPayListener(new PayListener(payState));
        splashScheduler = new SplashAdScheduler();
        // Building SplashAdScheduler resets a stale daily splash count before the listener that
        // reads that count is registered.
        ActivityCallbackHelper.getInstance().setActivityCallback(new SplashLifecycleListener(splashScheduler));
        interstitialState = new ShowRecordState(context);
        interstitialState.init();
        eventHandler = new AdEventHandler();
        AresPlatform.getInstance().setAresOnEventListener(new AresEventListener(eventHandler));
        ZeusSDK.getInstance().setOnShowExitAdListener(new ExitAdListener(eventHandler));
    }

    /**
     * Pixel size from the activity's current display metrics, so width and height follow the
     * orientation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * The channel name, which prefixes the ad analytics values and keys the online extra ad
     * params.
     */
    public static String getPrefix() {
        return ZeusSDK.getInstance().getChannelName();
    }

    /**
     * Joins the channel name and the acid with "_" when both are non-empty, so "foo" and "12" give
     * "foo_12". An empty channel name is returned as is and the acid is ignored. The ratio and
     * replaceable maps are keyed by this value.
     */
    public static String getChannelKey() {
        String key = ZeusSDK.getInstance().getChannelName();
        if (!TextUtils.isEmpty(key)) {
            String acid = ZeusSDK.getInstance().getAcid();
            if (!TextUtils.isEmpty(acid)) {
                key = key + "_" + acid;
            }
        }
        return key;
    }

    /**
     * Hour 0..23 in the default time zone; text that is not all digits gives 0.
     */
    public static int getCurrentHour() {
        int result = 0;
        String hourStr = new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(hourStr) && Pattern.compile("[0-9]*").matcher(hourStr).matches()) {
            result = Integer.valueOf(hourStr);
        }
        return result;
    }


}
