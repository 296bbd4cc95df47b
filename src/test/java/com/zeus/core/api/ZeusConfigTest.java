/*
 * Checks that ZeusConfig reads its boolean switches from the server and picks up a changed switch
 * on reload. It also checks that when a later load of the switches endpoint fails, the last good
 * copy stays both in memory and under the "core_zeus_config" cache key. The finally block restores
 * the endpoint and the switch so later tests see the defaults.
 */
package com.zeus.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.core.cache.ZeusCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ZeusConfigTest {

    @Test
    public void loadsTheServersSwitchesAndKeepsTheLastCopy() throws Exception {
        Sdk.startCore();
        assertTrue(ZeusConfig.getInstance().getBoolean("show_normal_ad"));
        assertFalse(ZeusConfig.getInstance().getBoolean("show_hermes_ad"));

        // load() finishes asynchronously, so the new value is awaited rather than read right after
        // the call.
        Sdk.server().putSwitch("show_hermes_ad", "true");
        try {
            ZeusConfig.getInstance().load();
            Sdk.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ZeusConfig.getInstance().getBoolean("show_hermes_ad");
                }
            });
            // Counting first lets the next wait end only once the failing load has been sent, so
            // the assertions run after that attempt.
            final int loads = Sdk.server().requests("/yunsdk/remoteconfig/switches").size();
            Sdk.server().setDown("/yunsdk/remoteconfig/switches", true);
            ZeusConfig.getInstance().load();
            Sdk.await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return Sdk.server().requests("/yunsdk/remoteconfig/switches").size() > loads;
                }
            });
            assertTrue(ZeusConfig.getInstance().getBoolean("show_hermes_ad"));
            assertTrue(ZeusCache.getInstance().getString("core_zeus_config").contains("\"show_hermes_ad\":\"true\""));
        } finally {
            Sdk.server().setDown("/yunsdk/remoteconfig/switches", false);
            Sdk.server().putSwitch("show_hermes_ad", "false");
        }
        // A key the server never sent gives null.
        assertEquals(null, ZeusConfig.getInstance().getString("no_such_switch"));
    }
}
