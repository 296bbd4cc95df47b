package com.zeus.sdk.ad;

import android.app.Activity;

import com.bdtt.sdk.wmsdk.TTAppDownloadListener;

/**
 * Hears the download of an app ad for the activity that shows it.
 */
public class TTDownloadListener implements TTAppDownloadListener {

    private Activity mActivity;

    public TTDownloadListener(Activity activity) {
        // Kept as passed. The ad classes may pass null after their destroyAd.
        mActivity = activity;
    }
}
