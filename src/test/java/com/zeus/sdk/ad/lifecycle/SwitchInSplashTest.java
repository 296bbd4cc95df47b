/*
 * Tests what happens when the app, started by Sdk.startApp, goes to the background and comes back.
 * After more than 30 seconds away a SplashInterstitialAdActivity is started; after less, a delayed
 * task shows an interstitial. switchOutAndBack fakes the time away by moving two clock readings
 * back, the splash scheduler's lastStopTime and the "show_splash_ad_time" preference, then returns
 * the next activity the app started, or null. Other cases cover the day's splash count at 10,
 * skipNextSplash set, and resuming in portrait, where the splash waits for landscape or a retry.
 */
package com.zeus.sdk.ad.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SwitchInSplashTest {

    /**
     * The controller for the app's main activity, created again before each test.
     */
    private ActivityController<AppActivity> app;

    @Before
    public void start() throws Exception {
        // skipNextSplash is static, so it is cleared before each test.
        ChannelCallbackHelper.skipNextSplash = false;
        app = Sdk.startApp();
    }

    /**
     * Leaves the app for the given seconds, then comes back. The splash rules read the wall clock:
     * the stop is dated back, and so is the last splash, by that time.
     */
    private Intent switchOutAndBack(int seconds) throws Exception {
        // The stop comes first so that the stop time moved back below is the one from this switch.
        app.pause().stop();
        Field provider = AresAdSdk.class.getDeclaredField("channelProvider");
        provider.setAccessible(true);
        Field scheduler = AdChannelProvider.class.getDeclaredField("splashScheduler");
        scheduler.setAccessible(true);
        ((SplashAdScheduler) scheduler.get(provider.get(AresAdSdk.getInstance()))).lastStopTime -= seconds * 1000L;
        SharedPreferences prefs = app.get().getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE);
        // The last splash time moves back by the same amount; when none was saved, 0 is read and
        // the stored time becomes negative.
        prefs.edit().putLong("show_splash_ad_time", prefs.getLong("show_splash_ad_time", 0) - seconds * 1000L).apply();
        app.restart().resume();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one.
        return shadowOf(app.get()).getNextStartedActivity();
    }

    private static void awaitSwitchInInterstitial() throws Exception {
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Sdk.adCallbacks(AdType.INTERSTITIAL).contains(AdCallbackType.SHOW_AD);
            }
        });
    }

    @Test
    public void afterMoreThan30sAwayTheSplashShowsAndFinishes() throws Exception {
        // Landscape is set first, since the portrait test shows the splash is held back in
        // portrait.
        RuntimeEnvironment.setQualifiers("+land");
        Intent intent = switchOutAndBack(31);
        assertEquals(SplashInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the returned intent, the splash must finish by itself, leaving the day's
        // count at 1 and a CLOSE_AD reported for SPLASH.
        final SplashInterstitialAdActivity splash = Robolectric.buildActivity(SplashInterstitialAdActivity.class, intent).setup().get();
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals(1, SharedPreferencesUtils.getInt(splash, "switch_ad_splash_times"));
        assertTrue(Sdk.adCallbacks(AdType.SPLASH).contains(AdCallbackType.CLOSE_AD));
    }

    @Test
    public void within30sTheDelayedTaskShowsTheInterstitialInstead() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        // Ten seconds is under the limit, so no activity starts and the interstitial shows
        // instead.
        assertNull(switchOutAndBack(10));
        awaitSwitchInInterstitial();
    }

    @Test
    public void atTheDaysTenthSplashTheDelayedTaskTakesOver() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        // With the day's count already at 10, even a 31-second absence starts no splash.
        SharedPreferencesUtils.saveInt(app.get(), "switch_ad_splash_times", 10);
        assertNull(switchOutAndBack(31));
        awaitSwitchInInterstitial();
    }

    @Test
    public void afterAClickThatLeftTheAppNothingShows() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        ChannelCallbackHelper.skipNextSplash = true;
        assertNull(switchOutAndBack(31));
        // Two seconds of main-looper time are idled so a delayed task would have run, yet no
        // interstitial may show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Sdk.adCallbacks(AdType.INTERSTITIAL).contains(AdCallbackType.SHOW_AD));
    }

    @Test
    public void resumedInPortraitTheSplashWaitsForTheTurn() throws Exception {
        RuntimeEnvironment.setQualifiers("+port");
        assertNull(switchOutAndBack(31));
        RuntimeEnvironment.setQualifiers("+land");
        // Turning to landscape through a configuration change starts the held splash.
        app.configurationChange();
        Intent turned = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(SplashInterstitialAdActivity.class.getName(), turned.getComponent().getClassName());

        // still in portrait a second later: the retry shows it
        RuntimeEnvironment.setQualifiers("+port");
        assertNull(switchOutAndBack(200));
        // Idling 1100 ms of main-looper time lets the retry run without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent retried = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(SplashInterstitialAdActivity.class.getName(), retried.getComponent().getClassName());
    }
}
