/*
 * Watches connectivity broadcasts and, when the network goes from offline to online, asks
 * AdManager once to schedule its delayed refresh. It records each new state in the manager's
 * shared fields.
 */
package com.zeus.sdk.ad.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zeus.sdk.ad.tool.PluginTools;

final class NetworkChangeReceiver extends BroadcastReceiver {

    private AdManager manager;

    NetworkChangeReceiver(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isNetworkAvailable = PluginTools.isNetworkAvailable();
            // Example: a stored false, a current true and no retry yet post the refresh and set
            // retryScheduled. After that, reconnects are ignored while the flag stays true.
            if (!manager.networkAvailable && isNetworkAvailable && !manager.retryScheduled) {
                manager.scheduleDelayedRefresh();
                manager.retryScheduled = true;
            }
            manager.networkAvailable = isNetworkAvailable;
        }
    }
}
