/*
 * Debug, warning and error messages go to android.util.Log under the tag ZeusSDK-CP, so they can
 * be filtered apart from the SDK's own tags.
 */
package com.zeus.core.utils;

import android.util.Log;

/**
 * The developer-facing log, under one fixed tag.
 */
public class CPDebugLogUtils {
    private static final String TAG = "ZeusSDK-CP";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
