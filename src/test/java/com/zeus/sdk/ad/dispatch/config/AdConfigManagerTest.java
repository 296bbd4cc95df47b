/*
 * Checks AdConfigManager's decisions from the ad config: whether an ad type may show for an event
 * name, may be preloaded, or is allowed by the config alone. The second test builds managers with
 * a null argument. The first is built after only the core starts and allows nothing. The second is
 * built after startAds and answers from the saved config.
 */
package com.zeus.sdk.ad.dispatch.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    @Test
    public void canShowAdFollowsTheServersRatios() throws Exception {
        Sdk.startAds();
        AdManager manager = AresAdSdk.getInstance().getAdManager();
        // Per type and event name: an event the config lacks is refused just as "shop" is, and a
        // type allowed for "main" can still differ from another type there.
        assertTrue(manager.canShowAd(AdType.BANNER, "main"));
        assertFalse(manager.canShowAd(AdType.BANNER, "shop"));
        assertFalse(manager.canShowAd(AdType.BANNER, "no_such_event"));
        assertFalse(manager.canShowAd(AdType.EXIT, "main"));
        assertTrue(manager.canShowAd(AdType.NATIVE_ICON, "main"));
    }

    @Test
    public void withoutAConfigNothingShowsUntilOneIsSaved() throws Exception {
        Sdk.startCore();
        // Only the core has started, so no ad config has been loaded or saved and the banner is
        // refused.
        assertFalse(new AdConfigManager(null).canShowAd(AdType.BANNER, "main"));

        Sdk.startAds();
        // a new manager reads the copy that the load saved
        AdConfigManager fresh = new AdConfigManager(null);
        assertTrue(fresh.canShowAd(AdType.BANNER, "main"));
        assertTrue(fresh.canPreloadAd(AdType.VIDEO, "default_cache"));
        assertFalse(fresh.canPreloadAd(AdType.BANNER, "default_cache"));
        assertTrue(fresh.canShowAdFromConfig(AdType.INTERSTITIAL, "reward"));
        assertFalse(fresh.canShowAdFromConfig(AdType.BANNER, "main"));
    }
}
