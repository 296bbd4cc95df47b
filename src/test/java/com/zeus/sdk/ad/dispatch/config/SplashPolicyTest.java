/*
 * Checks SplashPolicy's per-channel ratios. startAds fills the static channelRatios map; a
 * "toutiao" ratio of 0 means shouldShowByRatio is false, and 100 means true. loadChannelRatios
 * gives null for the asset name passed in the second test.
 */
package com.zeus.sdk.ad.dispatch.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SplashPolicyTest {

    @Test
    public void initReadsTheChannelRatios() throws Exception {
        // Cleared first so the wait below ends only when this start fills the map again.
        SplashPolicy.channelRatios = null;
        Sdk.startAds();
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SplashPolicy.channelRatios != null;
            }
        });
        assertEquals(Integer.valueOf(0), SplashPolicy.channelRatios.get("toutiao"));
        assertFalse(SplashPolicy.shouldShowByRatio());

        SplashPolicy.channelRatios.put("toutiao", 100);
        try {
            assertTrue(SplashPolicy.shouldShowByRatio());
        } finally {
            // Restored in finally because the map is static and read by later tests.
            SplashPolicy.channelRatios.put("toutiao", 0);
        }
    }

    @Test
    public void onlyTheChannelConfigAssetIsRead() {
        // This asset name yields null.
        assertNull(SplashPolicy.loadChannelRatios(RuntimeEnvironment.getApplication(), "ares_ad_config.properties"));
    }
}
