/*
 * Checks that one banner request, show and click each produce exactly one analytics event. The
 * events are read back from the log lines recorded by Robolectric's ShadowLog under the
 * AresAnalyticsAgent class-name tag. events() keeps only lines containing "Banner", so events
 * logged for other ad types are left out of the count.
 */
package com.zeus.sdk.ad.dispatch.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsListenerTest {

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AresAnalyticsAgent.class.getName())) {
            if (item.msg.contains("Banner")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void requestShowAndClickEachGiveOneEvent() throws Exception {
        Activity activity = Sdk.startAds();
        AresAdSdk.getInstance().getAdManager().showBannerAd(activity, 0, "main");
        Sdk.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Sdk.adCallbacks(AdType.BANNER).contains(AdCallbackType.SHOW_AD);
            }
        });
        // The banner is the first child of the activity's content view, and its own first child
        // receives the click.
        View container = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) container).getChildAt(0).performClick();

        List<String> events = events();
        // Exactly three lines must appear, in request, show, click order, each with count 1.
        assertEquals(3, events.size());
        assertEquals("event:Channel_Ad_Analytics,params:{Request=toutiao_TT_Banner_main},count:1", events.get(0));
        assertEquals("event:Channel_Ad_Analytics,params:{Show=toutiao_TT_Banner_main},count:1", events.get(1));
        assertEquals("event:Channel_Ad_Analytics,params:{Click=toutiao_TT_Banner_main},count:1", events.get(2));
    }
}
