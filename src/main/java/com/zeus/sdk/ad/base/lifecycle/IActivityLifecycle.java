package com.zeus.sdk.ad.base.lifecycle;

import android.content.res.Configuration;

/**
 * The app activity's lifecycle, as ActivityCallbackHelper hands it on.
 */
public interface IActivityLifecycle {

    /**
     * Implementations needing only some of these can extend ActivityLifecycleAdapter.
     */
    void onPause();

    void onStop();

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
