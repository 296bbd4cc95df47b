/*
 * Updates its ScreenStateMonitor from screen broadcasts: screen off sets screenOff and stamps
 * screenOffTime, user present clears screenOff, and screen on only logs. A null intent is ignored.
 */
package com.zeus.sdk.ad.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zeus.core.utils.LogUtils;

final class ScreenStateReceiver extends BroadcastReceiver {

    private ScreenStateMonitor monitor;

    ScreenStateReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        // Screen on leaves screenOff set, so it stays true while the lock screen shows until the
        // user unlocks.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogUtils.d(ScreenStateMonitor.tag, "ACTION_SCREEN_ON");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogUtils.d(ScreenStateMonitor.tag, "ACTION_SCREEN_OFF");
            monitor.screenOff = true;
            monitor.screenOffTime = System.currentTimeMillis();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtils.d(ScreenStateMonitor.tag, "ACTION_USER_PRESENT");
            monitor.screenOff = false;
        }
    }
}
