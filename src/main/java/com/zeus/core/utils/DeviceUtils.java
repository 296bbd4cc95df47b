/*
 * Reads device identifiers, returning "" instead of null whenever a value is unavailable.
 */
package com.zeus.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getName();

    public static String getAndroidId(Context context) {
        // A null from Settings maps to "" so callers can concatenate without checks.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "" without the READ_PHONE_STATE permission or when the device gives none.
     */
    public static String getImei(Context context) {
        // The permission is checked first, so getDeviceId is not called without it.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtils.w(TAG, "getImei:" + e);
            return "";
        }
    }
}
