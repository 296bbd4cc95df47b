/*
 * Builds a two-entry map of package and channel and sends it as app_launch with count 1 to
 * AresAnalyticsAgent.
 */
package com.zeus.core.support.report;

import com.zeus.sdk.AresAnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class LaunchReporter {

    /**
     * Records the app's launch as one analytics event.
     */
    public static void report(String packageName, String channel) {
        Map<String, String> params = new HashMap<>(2);
        params.put("package", packageName);
        params.put("channel", channel);
        AresAnalyticsAgent.onEventValue("app_launch", params, 1);
    }
}
