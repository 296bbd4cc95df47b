package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * Online ad params of one channel prefix, from the switch extra_ad_params.
 */
public class ExtraAdParam {
    /**
     * The channel prefix this entry applies to. params may be null, and each entry carries its own
     * adChannel.
     */
    private String channel;
    private List<AdParam.Param> params;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<AdParam.Param> getParams() {
        return params;
    }

    public void setParams(List<AdParam.Param> params) {
        this.params = params;
    }
}
