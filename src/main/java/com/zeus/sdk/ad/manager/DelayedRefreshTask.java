package com.zeus.sdk.ad.manager;

/**
 * Reloads the ad config and the TT ad params.
 */
final class DelayedRefreshTask implements Runnable {

    private AdManager manager;

    DelayedRefreshTask(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void run() {
        // the params first: the first config's default cache then finds the position ids
        if (manager.pluginProxy != null) {
            manager.pluginProxy.reloadParams();
        }
        // estimator is not null-checked. AdManager never clears it, so this also runs after
        // destroy.
        manager.estimator.loadConfig();
    }
}
