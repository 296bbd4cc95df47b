package com.zeus.sdk.ad.manager;

/**
 * The two sources an ad may come from: the channel's ad SDK or the SDK's own (hermes) ads.
 */
public class AdChannelType {
    /**
     * Plain int codes rather than an enum; 1 and 2 are the only values defined.
     */
    public static final int CHANNEL = 1;
    public static final int HERMES = 2;
}
