package com.zeus.sdk.ad.manager;

import com.zeus.sdk.ad.tool.PluginTools;

import java.util.TimerTask;

/**
 * The periodic refresh: on the main looper, the same reload as DelayedRefreshTask.
 */
final class RefreshTimerTask extends TimerTask {

    private AdManager manager;

    RefreshTimerTask(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void run() {
        // Timer runs on its own thread, so the reload is handed to PluginTools instead.
        PluginTools.post(new DelayedRefreshTask(manager));
    }
}
