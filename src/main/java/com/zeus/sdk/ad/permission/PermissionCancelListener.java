/*
 * Clears the static PermissionHelper.dialog when the guide dialog is cancelled, so that shared
 * field no longer holds the closed dialog.
 */
package com.zeus.sdk.ad.permission;

import android.content.DialogInterface;

/**
 * Forgets the guide dialog once it is closed.
 */
final class PermissionCancelListener implements DialogInterface.OnCancelListener {

    private PermissionResultHandler handler;

    PermissionCancelListener(PermissionResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PermissionHelper.dialog = null;
    }
}
