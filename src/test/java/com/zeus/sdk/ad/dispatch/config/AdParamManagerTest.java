/*
 * Reads AdParamManager's TT params in three states, checked through bannerPosId and splashAdTitle.
 * The online JSON's "splashTitle" value must come back under the "splashAdTitle" key, and of the
 * four listed entries only the "toutiao" channel's "v3" one must win. The finally block clears the
 * switch and the caches again.
 */
package com.zeus.sdk.ad.dispatch.config;

import static org.junit.Assert.assertEquals;

import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.ad.base.AdChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AdParamManagerTest {

    @Test
    public void onlineParamsThenLoadedThenSaved() throws Exception {
        Sdk.startAds();
        // Right after startAds the loaded params hold this banner id.
        assertEquals("945100002", AdParamManager.getChannelParams(AdChannel.TT_AD).get("bannerPosId"));

        // the loaded params gone, the saved copy serves
        TestParams.reset();
        assertEquals("Find Differences", AdParamManager.getChannelParams(AdChannel.TT_AD).get("splashAdTitle"));

        // online params for this channel prefix win; the one for another version is skipped
        Sdk.server().putSwitch("extra_ad_params", "[{\"channel\":\"toutiao\",\"params\":["
                + "{\"adChannel\":\"tt\",\"platVersion\":\"v3\",\"splashTitle\":\"Online\",\"bannerId\":\"945100002\"},"
                + "{\"adChannel\":\"tt\",\"platVersion\":\"v2\",\"splashTitle\":\"Old\",\"bannerId\":\"1\"}]},"
                + "{\"channel\":\"other\",\"params\":[{\"adChannel\":\"tt\",\"splashTitle\":\"Other\"}]}]");
        try {
            // load() finishes asynchronously, so the test waits until the switch is readable
            // before asking for params.
            ZeusConfig.getInstance().load();
            Sdk.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ZeusConfig.getInstance().getString("extra_ad_params") != null;
                }
            });
            assertEquals("Online", AdParamManager.getChannelParams(AdChannel.TT_AD).get("splashAdTitle"));
        } finally {
            // Clearing the switch and the caches leaves the next test with the saved copy until
            // params load again.
            Sdk.server().putSwitch("extra_ad_params", null);
            TestParams.reset();
        }
    }
}
