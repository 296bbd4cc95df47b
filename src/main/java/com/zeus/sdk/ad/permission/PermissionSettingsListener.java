/*
 * Handles the guide's settings button in a fixed order. It reports first, then opens the system
 * details page for this app only if an activity is current, then cancels the dialog either way.
 */
package com.zeus.sdk.ad.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zeus.sdk.ad.AresAdSdk;

/**
 * The guide's settings button: reports "ClickSetting", opens the app's settings page and closes
 * the dialog.
 */
final class PermissionSettingsListener implements DialogInterface.OnClickListener {

    private PermissionResultHandler handler;

    PermissionSettingsListener(PermissionResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reported before the activity check, so the click counts even when no page opens.
        PermissionHelper.reportPermissionEvent("ClickSetting", PermissionHelper.channel);
        Activity activity = AresAdSdk.getInstance().getActivity();
        if (activity != null) {
            // The package URI built from the activity's own package name makes the system open
            // this app's details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
        // cancel() rather than dismiss(), so any OnCancelListener on the dialog also runs.
        dialog.cancel();
    }
}
