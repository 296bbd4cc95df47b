/*
 * Checks that an off-then-on network switch, announced by the connectivity broadcast, makes the ad
 * module fetch its ad config once more, and that a second switch adds no further request. Requests
 * are counted at the ad config path on the server that Sdk.server() returns.
 */
package com.zeus.sdk.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private static final String AD_CONFIG = "/yunsdk/ad/config";

    /**
     * Sets the active network, broadcasts the change and idles the main looper so the receivers
     * run before the caller goes on.
     */
    private static void switchNetwork(Activity activity, boolean on) {
        Sdk.setNetwork(on);
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineThenOnlineQueuesOneRefresh() throws Exception {
        Activity activity = Sdk.startAds();
        final int loads = Sdk.server().requests(AD_CONFIG).size();

        switchNetwork(activity, false);
        switchNetwork(activity, true);
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Sdk.server().requests(AD_CONFIG).size() == loads + 1;
            }
        });

        switchNetwork(activity, false);
        switchNetwork(activity, true);
        // Five seconds of looper time and a short real pause leave room for a late request before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        assertEquals(loads + 1, Sdk.server().requests(AD_CONFIG).size());
    }
}
