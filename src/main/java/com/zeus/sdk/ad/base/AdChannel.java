package com.zeus.sdk.ad.base;

public enum AdChannel {
    /**
     * getAdChannel matches these lowercase strings exactly, so "TT" does not find TT_AD.
     */
    NONE("none"), TT_AD("tt"), GDT_AD("gdt"), VIVO_AD("vivo"), OPPO_AD("oppo"), XIAOMI_AD("xiaomi"),
    M4399_AD("m4399"), SHENQI_AD("shenqi"), HERMES_AD("hermes"), UC_AD("uc"), YUMI_AD("yumi"), LEDOU_AD("ledou");

    private final String value;

    AdChannel(String value) {
        this.value = value;
    }

    /**
     * The channel's short name, as the ad settings and the server name it.
     */
    public String getValue() {
        return value;
    }

    /**
     * NONE for a name that is not a channel's.
     */
    public static AdChannel getAdChannel(String value) {
        for (AdChannel channel : values()) {
            // Case-sensitive; a null value matches no channel and yields NONE.
            if (channel.value.equals(value)) {
                return channel;
            }
        }
        return NONE;
    }
}
