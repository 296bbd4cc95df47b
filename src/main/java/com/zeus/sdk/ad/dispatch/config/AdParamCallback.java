/*
 * Handles the reply to an ad-parameter request for one AdChannel. On success it stores the whole
 * AdParam as JSON in shared preferences under "ad_param_" plus the channel value. It then caches
 * the map from AdParamManager.buildParamMap in AdParamManager.channelParamCache for that channel.
 * On failure it only logs.
 */
package com.zeus.sdk.ad.dispatch.config;

import com.alibaba.fastjson.JSON;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.http.HttpCallback;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SharedPreferencesUtils;

import java.util.Map;

final class AdParamCallback implements HttpCallback {

    private AdParamManager owner;
    private AdChannel channel; // 哪个渠道配置的返回

    AdParamCallback(AdParamManager owner, AdChannel channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onSuccess(Object result) {
        AdParam adParam = (AdParam) result;
        // A null result, or one without data, is dropped, leaving both the stored copy and the
        // cache unchanged.
        if (null == adParam || null == adParam.getData()) return;
        String jsonString = JSON.toJSON(adParam).toString();
        LogUtils.d(AdParamManager.TAG, "load ad params success:" + adParam.toString());
        CPDebugLogUtils.d("load ad params success:" + adParam.toString());
        String key = "ad_param_" + channel.getValue();
        SharedPreferencesUtils.saveString(PluginTools.getApplication(), key, jsonString);
        Map<String, String> paramMap = AdParamManager.buildParamMap(adParam.getData());
        // The stored copy is written even when no map is built; the cache then keeps its earlier
        // entry for this channel.
        if (null != AdParamManager.channelParamCache && null != paramMap) {
            AdParamManager.channelParamCache.put(channel, paramMap);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        LogUtils.e(AdParamManager.TAG, "load ad params failed," + "code=" + code + ", msg=" + message);
        CPDebugLogUtils.e("load ad params failed," + "code=" + code + ", msg=" + message);
    }
}
