/*
 * Implements every IActivityLifecycle method as empty, so a subclass overrides only the events it
 * needs; ActivityCallbackHelper matches registrations by class.
 */
package com.zeus.sdk.ad.base.lifecycle;

import android.content.res.Configuration;

public class ActivityLifecycleAdapter implements IActivityLifecycle {

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
