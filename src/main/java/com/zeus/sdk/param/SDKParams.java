package com.zeus.sdk.param;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer settings as read from ares_developer_config.properties.
 */
public class SDKParams {
    /**
     * The caller's map is kept, not copied, so later changes to it show through here.
     */
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        // A null map becomes an empty one, so lookups return null or 0 instead of throwing.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    /**
     * 0 when the value is not a whole number.
     */
    public int getInt(String key) {
        try {
            // parseInt throws NumberFormatException on null as well, so a missing key also gives
            // 0.
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
