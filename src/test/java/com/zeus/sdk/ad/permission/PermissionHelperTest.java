/*
 * Tests the ad module's permission handling: a request asks only for permissions not yet granted,
 * and a denied result shows a guide dialog whose two buttons either open the app's settings screen
 * or close it. Outcomes are read from the permission request Robolectric records, the latest alert
 * dialog, the next started activity and analytics lines logged under the AresAnalyticsAgent tag.
 * The static PermissionHelper.dialog is cleared before each test so a guide left by an earlier
 * test cannot count.
 */
package com.zeus.sdk.ad.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.base.AdChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String[] BOTH = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void noGuideYet() {
        PermissionHelper.dialog = null;
    }

    /**
     * True when any log line under the analytics agent's tag carries both the permission analytics
     * marker and the given event text, such as Request=TT_WRITE_EXTERNAL_STORAGE.
     */
    private static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AresAnalyticsAgent.class.getName())) {
            if (item.msg.contains("Ad_Permission_Analytics") && item.msg.contains(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Feeds a permission result back through the activity callback helper, with phone state
     * granted and storage denied, and returns the dialog this shows. Started activities are
     * cleared first, so a later getNextStartedActivity sees only what the guide starts.
     */
    private static AlertDialog denyStorage(Activity activity) {
        shadowOf(activity).clearNextStartedActivities();
        ActivityCallbackHelper.getInstance().onRequestPermissionResult(100001, BOTH,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void asksOnlyForWhatIsNotGranted() throws Exception {
        Activity activity = Sdk.startAds();
        // Phone state is granted beforehand, so of BOTH only storage should reach the system
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionHelper.requestPermission(activity, BOTH, AdChannel.TT_AD);

        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(reported("Request=TT_WRITE_EXTERNAL_STORAGE"));
    }

    @Test
    public void aDeniedStoragePermissionShowsTheGuideWhoseSettingsButtonOpensSettings() throws Exception {
        Activity activity = Sdk.startAds();
        PermissionHelper.requestPermission(activity, BOTH, AdChannel.TT_AD);
        AlertDialog dialog = denyStorage(activity);
        assertTrue(dialog.isShowing());
        // The guide's message must carry the bracketed storage label for the denied permission.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("【存储】"));
        assertTrue(reported("Disallowed=TT_WRITE_EXTERNAL_STORAGE"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets anything the click queued run before the started activity
        // and the dialog field are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(reported("ClickSetting=TT"));
        assertNull(PermissionHelper.dialog);
    }

    @Test
    public void theGuidesIgnoreButtonClosesIt() throws Exception {
        Activity activity = Sdk.startAds();
        PermissionHelper.requestPermission(activity, BOTH, AdChannel.TT_AD);
        AlertDialog dialog = denyStorage(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reported("ClickCancel=TT"));
        assertNull(PermissionHelper.dialog);
        // Ignore must start no activity, the settings screen included.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
