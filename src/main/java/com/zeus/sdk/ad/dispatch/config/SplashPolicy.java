/*
 * Decides by a per-channel percentage whether a splash ad should show. loadChannelRatios reads a
 * packaged asset, decrypts it through ZeusSDK with KeyType.TYPE_B and Base64-decodes the result.
 * It then turns the JSON object into a map from channel key to ratio. shouldShowByRatio looks up
 * the current channel key in the static channelRatios. init only posts a ChannelConfigCallback
 * onto LooperHelper.
 */
package com.zeus.sdk.ad.dispatch.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NumberUtils;
import com.zeus.sdk.ad.dispatch.manager.looper.LooperHelper;
import com.zeus.sdk.ad.lifecycle.AdChannelProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SplashPolicy {

    private static final String tag = SplashPolicy.class.getName();

    public static void init() {
        LooperHelper.getInstance().post(new ChannelConfigCallback());
    }

    /**
     * Read by shouldShowByRatio; while it is null, every check returns false.
     */
    static Map<String, Integer> channelRatios;

    /**
     * Returns null for a null context or any other file name, an empty read, empty decoded text, a
     * null parse or any exception.
     */
    static Map<String, Integer> loadChannelRatios(Context context, String fileName) {
        Map<String, Integer> ratios = null;
        if (null == context
                || TextUtils.isEmpty(fileName)
                || !"ares_channel_config.properties".equals(fileName)) {
            return ratios;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            byte[] data = outputStream.toByteArray();
            String channelMap = new String(data, "UTF-8");
            if (TextUtils.isEmpty(channelMap)) {
                LogUtils.w(tag, "Read " + fileName + " file error.");
                return ratios;
            }
            // 解密配置
            String decryptStr = ZeusSDK.getInstance().decryption(channelMap, KeyType.TYPE_B);
            data = Base64Utils.decode(decryptStr);
            channelMap = new String(data, "UTF-8");
            if (TextUtils.isEmpty(channelMap)) {
                return ratios;
            }
            JSONObject jsonObject = JSON.parseObject(channelMap);
            if (null == jsonObject) {
                return ratios;
            }
            ratios = new HashMap<>();
            Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                // The cast needs string values: any other type throws, and the catch discards the
                // whole map rather than that entry. Non-numeric strings are skipped one by one.
                String value = (String) entry.getValue();
                if (!TextUtils.isEmpty(value) && NumberUtils.isNumber(value)) {
                    ratios.put(key, Integer.parseInt(value));
                }
            }
        } catch (Exception e) {
            LogUtils.w(tag, "Read " + fileName + " file exception:" + e);
            ratios = null;
        } finally {
            IoUtils.close(outputStream);
            IoUtils.close(inputStream);
        }
        return ratios;
    }

    public static boolean shouldShowByRatio() {
        if (null != channelRatios) {
            String channelKey = AdChannelProvider.getChannelKey();
            Integer ratio = channelRatios.get(channelKey);
            if (null != ratio) {
                // random is 0..99, so ratio is a percent chance: with 30, draws 0 to 29 show; 0
                // never shows, 100 or more always does, and a channel with no entry never shows.
                int random = new Random().nextInt(100);
                if (random < ratio) {
                    return true;
                }
            }
        }
        return false;
    }

}
