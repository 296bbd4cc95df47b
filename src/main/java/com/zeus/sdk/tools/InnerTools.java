/*
 * Static helpers for the SDK. tip can be called from any thread because it hands the toast to
 * ZeusSDK's main-thread runner. The package flag comes from SdkConfig, and network state is
 * checked with the SDK context.
 */
package com.zeus.sdk.tools;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.config.SdkConfig;

public class InnerTools {

    /**
     * Shows the text as a toast on the main thread.
     */
    public static void tip(final String msg) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static boolean isNeedPackage() {
        return SdkConfig.isNeedPackage();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
    }
}
