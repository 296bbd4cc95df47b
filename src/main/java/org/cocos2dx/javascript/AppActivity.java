package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zeus.core.ZeusSDK;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;

/**
 * The launcher. The Cocos engine that the game runs in is not part of this project: a plain
 * Activity stands in its place, starts the SDK and hands its lifecycle to the ad module.
 */
public class AppActivity extends Activity {

    /**
     * Set in onCreate and never cleared, so after onDestroy it still points at the last created
     * instance.
     */
    public static AppActivity pThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pThis = this;
        // The core SDK is started before the ad SDK, on every creation of this activity.
        ZeusSDK.getInstance().init(this);
        AresAdSdk.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is passed to the ad module only after the platform's own handling
        // has run.
        ActivityCallbackHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityCallbackHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityCallbackHelper.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityCallbackHelper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityCallbackHelper.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The ad SDK is torn down before super.onDestroy(), while the activity is still alive.
        AresAdSdk.getInstance().destroy();
        super.onDestroy();
    }
}
