package com.zeus.sdk.ad.dispatch.config;

import com.zeus.sdk.ad.base.AdChannel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Test support: sets and clears the TT ad params that AdParamManager holds.
 */
public final class TestParams {

    /** The loaded TT params, with one changed. */
    public static void putTT(String key, String value) {
        // A copy of the loaded map with one entry changed; the copy then replaces the cached TT
        // params, so the returned map is never written.
        Map<String, String> params = new HashMap<>(AdParamManager.getChannelParams(AdChannel.TT_AD));
        params.put(key, value);
        AdParamManager.channelParamCache.put(AdChannel.TT_AD, params);
    }

    /** Forgets the loaded and online params: the saved copy serves until the next load. */
    public static void reset() throws Exception {
        AdParamManager.channelParamCache.clear();
        // extraLoadCount and extraParamCache are private, so they are reached by reflection; the
        // count goes back to 0 together with the cache.
        Field count = AdParamManager.class.getDeclaredField("extraLoadCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        Field extra = AdParamManager.class.getDeclaredField("extraParamCache");
        extra.setAccessible(true);
        ((Map<?, ?>) extra.get(null)).clear();
    }
}
