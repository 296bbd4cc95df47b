/*
 * Constructing an instance creates an AnalyticsListener bound to it and installs that listener on
 * the shared ChannelCallbackHelper, so ad callbacks are routed to analytics from then on.
 */
package com.zeus.sdk.ad.dispatch.analytics;

import com.zeus.sdk.ad.plugin.AdInnerCallbackListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

/**
 * 渠道数据分析信息注册器
 */
public class ChannelAnalyticsRegistrar {

    static final String TAG = ChannelAnalyticsRegistrar.class.getName();

    private AdInnerCallbackListener listener;

    public ChannelAnalyticsRegistrar() {
        this.listener = new AnalyticsListener(this);
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(listener);
    }
}
