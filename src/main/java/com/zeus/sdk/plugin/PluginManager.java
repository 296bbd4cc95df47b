/*
 * Reads plug-in ids and class names from an asset properties file into a map keyed by numeric id.
 * getPluginMap returns an empty map until init has run. Each init starts a fresh map, so a missing
 * file, a failed asset listing or a repeat call leaves an empty or rebuilt map, never the old one.
 */
package com.zeus.sdk.plugin;

import android.content.Context;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.config.SdkConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in ids and their classes, from the asset zeus_plugin_config.properties when the app
 * ships it.
 */
public class PluginManager {
    private static final String TAG = PluginManager.class.getName();
    private static final String CONFIG = "zeus_plugin_config.properties";
    private static PluginManager instance;

    /**
     * Starts empty so getPluginMap never returns null, even before init.
     */
    private Map<Integer, String> pluginMap = new HashMap<>();

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void init(Context context) {
        pluginMap = new HashMap<>();
        try {
            // Checks the asset root listing so that an app without the file simply gets an empty
            // map.
            if (!Arrays.asList(context.getAssets().list("")).contains(CONFIG)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        for (Map.Entry<String, String> entry : SdkConfig.loadProperties(context, CONFIG).entrySet()) {
            try {
                // A key such as "3" becomes 3. A key such as "a3" is logged and skipped, and the
                // remaining entries still load.
                pluginMap.put(Integer.valueOf(entry.getKey()), entry.getValue());
            } catch (NumberFormatException e) {
                LogUtils.w(TAG, "plugin id is not a number:" + entry.getKey());
            }
        }
    }

    public Map<Integer, String> getPluginMap() {
        return pluginMap;
    }
}
