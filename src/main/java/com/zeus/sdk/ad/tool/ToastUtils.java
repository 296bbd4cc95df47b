/*
 * Shows a long toast; the caller must already be on a thread with a Looper, normally the main one,
 * because nothing is posted here.
 */
package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
