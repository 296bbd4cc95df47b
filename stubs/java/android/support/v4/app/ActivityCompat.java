/*
 * STAND-IN for the Android support library's ActivityCompat: the served support-v4 (r7), which
 * Glide needs, has an ActivityCompat without shouldShowRequestPermissionRationale. This class takes
 * its place and hands that call to the Activity's own method.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
