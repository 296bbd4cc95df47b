/*
 * Tracks screen state through a broadcast receiver. registerReceiver subscribes a
 * ScreenStateReceiver to screen-off, screen-on and user-present broadcasts, and the receiver
 * writes screenOff and screenOffTime back here. unregisterReceiver should follow a registration,
 * since Android throws on unregistering a receiver that is not registered.
 */
package com.zeus.sdk.ad.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {

    private Context context;
    private ScreenStateReceiver screenReceiver;

    boolean screenOff = false;
    long screenOffTime = 0;
    private long lastEventTime = 0;

    static final String tag = ScreenStateMonitor.class.getName();

    public ScreenStateMonitor(Context context) {
        this.context = context;
        screenReceiver = new ScreenStateReceiver(this);
    }

    public final void registerReceiver() {
        if (screenReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(screenReceiver, filter);
        }
    }

    public final void unregisterReceiver() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
    }

}
