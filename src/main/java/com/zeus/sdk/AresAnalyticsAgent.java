package com.zeus.sdk;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * No analytics service is in this version: each event is written to the SDK log, which is its
 * record.
 */
public class AresAnalyticsAgent {
    private static final String TAG = AresAnalyticsAgent.class.getName();

    public static void onEvent(String eventId) {
        onEventValue(eventId, null, 1);
    }

    public static void onEventValue(String eventId, Map<String, String> params, int count) {
        // A null params map is printed as "null". Count is logged as given.
        LogUtils.i(TAG, "event:" + eventId + ",params:" + params + ",count:" + count);
    }
}
