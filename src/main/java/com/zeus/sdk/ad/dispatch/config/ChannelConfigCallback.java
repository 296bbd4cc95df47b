package com.zeus.sdk.ad.dispatch.config;

import com.zeus.sdk.ad.tool.PluginTools;

/**
 * Loads the per-channel splash ratios, off the main thread.
 */
final class ChannelConfigCallback implements Runnable {

    /**
     * A failed load stores null here, which makes every ratio check return false.
     */
    @Override
    public final void run() {
        SplashPolicy.channelRatios = SplashPolicy.loadChannelRatios(PluginTools.getApplication(), "ares_channel_config.properties");
    }
}
