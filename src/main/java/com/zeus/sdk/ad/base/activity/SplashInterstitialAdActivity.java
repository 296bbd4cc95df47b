/*
 * Hosts one splash ad from AresAdSdk's AdManager in its own FrameLayout and counts each splash
 * that is shown.
 */
package com.zeus.sdk.ad.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.manager.AdManager;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;

/**
 * The switch-in splash, full screen; it finishes when the splash closes or fails.
 */
public class SplashInterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AdManager adManager = AresAdSdk.getInstance().getAdManager();
        // Before AresAdSdk.init, or after destroy, there is no manager, so the activity finishes
        // without showing anything.
        if (adManager == null) {
            finish();
            return;
        }
        // The 3000 and "switchin" values go to AdManager as given; the listener below decides when
        // the activity ends.
        adManager.showSplashAd(this, null, container, 3000, "switchin", new ISplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow(AdChannel channel) {
                // Reads then writes switch_ad_splash_times, so each shown splash adds one: a
                // stored 2 becomes 3.
                int times = SharedPreferencesUtils.getInt(SplashInterstitialAdActivity.this, "switch_ad_splash_times");
                SharedPreferencesUtils.saveInt(SplashInterstitialAdActivity.this, "switch_ad_splash_times", times + 1);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // Finishing on both close and failure keeps the full-screen activity from staying
                // open over an empty container.
                finish();
            }

            @Override
            public void onAdFailed(String msg) {
                finish();
            }
        });
    }
}
