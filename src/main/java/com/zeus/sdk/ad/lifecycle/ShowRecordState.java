package com.zeus.sdk.ad.lifecycle;

import android.content.Context;

/**
 * When a full-screen ad last showed, so that coming back from it shows no switch-in splash.
 */
public class ShowRecordState {
    public static boolean shown = false;
    public static long showTime = 0;

    private Context context;

    public ShowRecordState(Context context) {
        this.context = context;
    }

    public final void init() {
        shown = false;
        showTime = 0;
    }

    /**
     * Call this when a full-screen ad shows. A resume within the next 60 000 ms then skips the
     * switch-in splash.
     */
    public static void onFullScreenAdShow() {
        shown = true;
        showTime = System.currentTimeMillis();
    }
}
