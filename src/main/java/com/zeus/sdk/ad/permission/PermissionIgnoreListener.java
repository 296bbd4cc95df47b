/*
 * Handles the negative button of the permission guide dialog: it reports "ClickCancel" for the
 * current channel, then cancels the dialog.
 */
package com.zeus.sdk.ad.permission;

import android.content.DialogInterface;

final class PermissionIgnoreListener implements DialogInterface.OnClickListener {
    PermissionIgnoreListener(PermissionResultHandler permissionResultHandler) {
        this.handler = permissionResultHandler;
    }

    private PermissionResultHandler handler;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionHelper.reportPermissionEvent("ClickCancel", PermissionHelper.channel);
        // cancel() also runs the dialog's OnCancelListener, so that listener runs after this
        // report.
        dialog.cancel();
    }
}
