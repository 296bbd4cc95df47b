/*
 * Receives the result of the ad config request started by AdConfigManager.loadConfig. It logs
 * failures; on success it stores the config in the manager, saves it in preferences and sets a
 * cache flag.
 */
package com.zeus.sdk.ad.dispatch.config;

import com.alibaba.fastjson.JSON;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.http.HttpCallback;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

/**
 * 广告配置加载回调
 */
class ConfigLoadCallback implements HttpCallback {

    private AdConfigManager manager;

    ConfigLoadCallback(AdConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LogUtils.e(AdConfigManager.TAG, "Load ad config failed,code=" + code + ", msg=" + msg);
        CPDebugLogUtils.e("Load ad config failed, code=" + code + ", msg=" + msg);
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to AdConfig. The JSON saved under ad_config is what the gate methods
        // parse when the field is empty.
        AdConfig config = (AdConfig) result;
        manager.adConfig = config;
        String content = JSON.toJSON(config).toString();
        LogUtils.d(AdConfigManager.TAG, "Load ad config success:" + content);
        CPDebugLogUtils.d("Load ad config success:" + content);
        PluginTools.saveToPref("ad_config", content);
        ZeusCache.getInstance().saveBoolean("ads_has_ad_config", true);
        //首次加载配置后按默认缓存事件请求广告
        if (manager.callback != null && !manager.configLoaded) {
            manager.callback.getRewardAdType(AresAdSdk.getInstance().getActivity(), "default_cache");
            // The flag is set after the call, so only the first success in this manager triggers
            // the default_cache request.
            manager.configLoaded = true;
        }
    }
}
