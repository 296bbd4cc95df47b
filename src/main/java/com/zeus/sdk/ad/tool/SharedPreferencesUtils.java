/*
 * Thin wrappers over one private SharedPreferences file, named by NAME, for strings and ints.
 * Writes go through apply, so they are visible in memory at once and reach disk in the background.
 */
package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad module's preferences, "ares_ad_name".
 */
public class SharedPreferencesUtils {
    private static final String NAME = "ares_ad_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An absent key gives null.
        return prefs(context).getString(key, null);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // An absent key gives 0, which cannot be told apart from a saved 0.
        return prefs(context).getInt(key, 0);
    }
}
