/*
 * Checks Android runtime permissions, requests the missing ones with request code 100001, and
 * reports "Ad_Permission_Analytics" events tagged by ad channel. The static fields channel and
 * dialog are shared state that PermissionResultHandler and the dialog listeners read and replace.
 * registerCallback must run before a request is made, so that the result reaches
 * PermissionResultHandler through ActivityCallbackHelper. Below Android M no request is made and
 * the permissions count as granted.
 */
package com.zeus.sdk.ad.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    final static String TAG = PermissionHelper.class.getName();
    /**
     * Shared by every activity; unregisterCallback nulls it, and a later registerCallback makes a
     * new one.
     */
    private static IActivityLifecycle lifecycleCallback = new PermissionResultHandler();
    /**
     * The guide dialog shown by PermissionResultHandler after a denial. It is kept here so that a
     * new result or unregisterCallback can cancel it.
     */
    static AlertDialog dialog;
    /**
     * The channel of the last requestPermission call. Result handling and the dialog listeners use
     * it to tag their events, and a null value stops those events.
     */
    static AdChannel channel;

    public static void registerCallback() {
        if (lifecycleCallback == null) {
            lifecycleCallback = new PermissionResultHandler();
        }
        ActivityCallbackHelper.getInstance().setActivityCallback(lifecycleCallback);
    }

    public static void requestPermission(Activity activity, String[] permissions, AdChannel adChannel) {
        LogUtils.d(TAG, "requestPermission.");
        // The channel is stored before the argument check, so even an ignored call replaces the
        // previous channel.
        channel = adChannel;
        if (activity == null || permissions == null)
            return;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionList = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                        permissionList.add(permission);
                }

                // When every permission is already granted, nothing is requested and nothing is
                // reported.
                if (permissionList.size() <= 0)
                    return;

                String[] needPermissions = permissionList.toArray(new String[permissionList.size()]);
                // This code must match the one PermissionResultHandler accepts, or the result is
                // not handled.
                activity.requestPermissions(needPermissions, 100001);

                // requestPermissions passes a null channel, so requests made through it send no
                // "Request" events.
                if (channel != null) {
                    reportPermissionAnalytics("Request", channel, needPermissions);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one event whose parameter is eventId with the channel name as its value, for example
     * "ShowGuide" mapped to "GDT". A missing eventId, a null channel or NONE sends nothing.
     */
    static void reportPermissionEvent(String eventId, AdChannel adChannel) {
        if (TextUtils.isEmpty(eventId))
            return;
        if (adChannel == null)
            return;

        if (adChannel == AdChannel.NONE)
            return;

        // Any channel not listed in the switch leaves the value as an empty string, and the event
        // is still sent.
        String event = "";
        switch (adChannel) {
            case NONE:
                break;
            case GDT_AD:
                event += "GDT";
                break;
            case XIAOMI_AD:
                event += "MI";
                break;
            case OPPO_AD:
                event += "OPPO";
                break;
            case VIVO_AD:
                event += "VIVO";
                break;
            case TT_AD:
                event += "TT";
                break;
            case UC_AD:
                event += "UC";
                break;
            case SHENQI_AD:
                event += "SHENQI";
                break;
            case M4399_AD:
                event += "M4399";
                break;
            case YUMI_AD:
                event += "YUMI";
                break;
            case LEDOU_AD:
                event += "LEDOU";
                break;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put(eventId, event);
        LogUtils.d(TAG, "Ad permission analytics:" + "Ad_Permission_Analytics" + "," + eventId + "," + event);
        CPDebugLogUtils.d("Ad permission analytics:" + "Ad_Permission_Analytics" + "," + eventId + "," + event);
        AresAnalyticsAgent.onEventValue("Ad_Permission_Analytics", params, 1);
    }

    /**
     * Returns true only when no request was needed: below M, when all permissions are already
     * granted, or when an exception occurred. Returns false when a request was sent or an argument
     * is null; the outcome arrives later through the lifecycle callback.
     */
    public static boolean checkAndRequestPermission(Activity activity, String[] permissions) {
        boolean isAllGranted = false;
        LogUtils.d(TAG, "checkAndRequestPermission.");
        if (activity == null || permissions == null)
            return isAllGranted;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    permissionList.add(permission);
            }

            if (permissionList.size() <= 0)
                return true;

            activity.requestPermissions(permissionList.toArray(new String[permissionList.size()]), 100001);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return isAllGranted;
    }

    /**
     * Only checks and never requests. It returns false for null arguments and on the first
     * permission that is denied. Below M, or when an exception occurs, it returns true.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        boolean isAllGranted = true;
        LogUtils.d(TAG, "checkPermission.");
        if (context == null || permissions == null)
            return false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllGranted;
    }

    /**
     * Cancels any guide dialog and drops the shared callback. It does not remove the callback from
     * ActivityCallbackHelper; registerCallback makes a new one.
     */
    public static void unregisterCallback() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        lifecycleCallback = null;
    }


    public static void requestPermissions(Activity activity, String[] permissions) {
        requestPermission(activity, permissions, null);
    }

    /**
     * Sends one event for each permission, named by channel prefix plus the short permission name.
     * A null or empty array, a missing name, a null channel or NONE sends nothing.
     */
    static void reportPermissionAnalytics(String name, AdChannel adChannel, String[] permissions) {
        if (TextUtils.isEmpty(name))
            return;
        if (adChannel == null)
            return;

        if (adChannel == AdChannel.NONE)
            return;

        if (permissions == null)
            return;

        if (permissions.length <= 0)
            return;

        String channelPrefix = "";
        switch (adChannel) {
            case NONE:
                break;
            case GDT_AD:
                channelPrefix += "GDT_";
                break;
            case XIAOMI_AD:
                channelPrefix += "MI_";
                break;
            case OPPO_AD:
                channelPrefix += "OPPO_";
                break;
            case VIVO_AD:
                channelPrefix += "VIVO_";
                break;
            case TT_AD:
                channelPrefix += "TT_";
                break;
            case UC_AD:
                channelPrefix += "UC_";
                break;
            case SHENQI_AD:
                channelPrefix += "SHENQI_";
                break;
            case M4399_AD:
                channelPrefix += "M4399_";
                break;
            case YUMI_AD:
                channelPrefix += "YUMI_";
                break;
            case LEDOU_AD:
                channelPrefix += "LEDOU_";
                break;
        }

        try {
            for (String info : permissions) {
                // Keeps only the text after the last dot. For example,
                // "android.permission.READ_PHONE_STATE" on GDT_AD becomes "GDT_READ_PHONE_STATE".
                if (info.contains(".")) {
                    int index = info.lastIndexOf(".");
                    if (index != -1) {
                        info = info.substring(index + 1);
                    }
                }

                Map<String, String> params = new HashMap<>(1);
                String event = channelPrefix + info;
                params.put(name, event);
                LogUtils.d(TAG, "Ad permission analytics:" + "Ad_Permission_Analytics" + "," + name + "," + event);
                CPDebugLogUtils.d("Ad permission analytics:" + "Ad_Permission_Analytics" + "," + name + "," + event);
                AresAnalyticsAgent.onEventValue("Ad_Permission_Analytics", params, 1);
            }
        } catch (Exception e) {
            // An exception part way through the array stops the loop, so the permissions after it
            // are not reported.
            e.printStackTrace();
        }
    }
}
