/*
 * Receives permission results through the activity lifecycle callback and reports "Allowed" or
 * "Disallowed" for each permission. If storage or phone-state permission was denied, it shows a
 * guide dialog that cannot be dismissed with the back key or an outside tap. Its buttons send the
 * user to settings or ignore the request. The dialog is stored in PermissionHelper.dialog so that
 * it can be replaced or cancelled later.
 */
package com.zeus.sdk.ad.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.lifecycle.ActivityLifecycleAdapter;

final class PermissionResultHandler extends ActivityLifecycleAdapter {
    @Override
    public final void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(PermissionHelper.TAG, "PermissionHandle --> onRequestPermissionResult:" + requestCode);
        // Results with any other request code are ignored.
        if (requestCode == 100001 ||
                requestCode == 10000) {
            String info = "";
            // The loop runs over grantResults and indexes permissions by the same position, so
            // both arrays are expected to have the same length.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    PermissionHelper.reportPermissionAnalytics("Disallowed", PermissionHelper.channel, new String[]{permission});
                    LogUtils.d(PermissionHelper.TAG, "the permission has not been granted:" + permission);

                    Activity activity = AresAdSdk.getInstance().getActivity();
                    if (activity != null) {
                        // The rationale flag is only logged and does not affect what happens next.
                        boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        LogUtils.d(PermissionHelper.TAG, "shouldShowRequestPermissionRationale:" + isShould);
                    }

                    // Only the two permissions below get a label. Any other denied permission adds
                    // an empty string and so cannot cause the dialog to show. If both are denied,
                    // the two labels are joined in the order of the results.
                    String label = "";
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        label = "【存储】";
                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        label = "【电话】";
                    }
                    info += label;
                } else {
                    PermissionHelper.reportPermissionAnalytics("Allowed", PermissionHelper.channel, new String[]{permission});
                }
            }

            Activity activity = AresAdSdk.getInstance().getActivity();
            // The dialog needs at least one labelled denial and a current activity.
            if (!TextUtils.isEmpty(info) && activity != null) {
                // Any earlier guide dialog is cancelled first so that only one is on screen.
                if (PermissionHelper.dialog != null) {
                    PermissionHelper.dialog.cancel();
                    PermissionHelper.dialog = null;
                }
                PermissionHelper.reportPermissionEvent("ShowGuide", PermissionHelper.channel);
                PermissionHelper.dialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("我们需要一些权限")
                        .setMessage("游戏缺少" + info + "权限，游戏可能无法正常存档。请点击\"设置\"-\"应用权限\"-打开所需权限")
                        .setPositiveButton("前往设置", new PermissionSettingsListener(this))
                        .setNegativeButton("忽略", new PermissionIgnoreListener(this))
                        .setOnCancelListener(new PermissionCancelListener(this))
                        .show();
            }
        }
    }
}
