/*
 * Holds the SDK's process-wide state in a lazily made singleton: the Application and Activity
 * given to init, plus a Handler on the main looper. init must run before the other methods,
 * because getContext, getApplicationContext, getAresUserId and getAcid read the stored
 * Application, and ZeusCache reaches its context through getContext. init runs the start sequence
 * in a set order: SdkConfig and EntryManager first, then the config load, the launch report and a
 * location refresh. The remaining methods mostly forward to SdkConfig, SessionManager and
 * CodecHelper.
 */
package com.zeus.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.core.api.EntryManager;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.codec.CodecHelper;
import com.zeus.core.location.LocationManager;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.server.SessionManager;

/**
 * The SDK's core object, made by the app's start.
 */
public class ZeusSDK {
    private static final String TAG = ZeusSDK.class.getName();
    private static ZeusSDK instance;

    private Application application;
    private Activity activity;
    /**
     * Built on the main looper when the singleton is made, so a post from any thread runs on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnShowExitAdListener onShowExitAdListener;

    /**
     * Asked to show the exit ad. Nothing in this version raises it: the listener is kept.
     */
    public interface OnShowExitAdListener {
        void onShowExitAd();
    }

    public static synchronized ZeusSDK getInstance() {
        if (instance == null) {
            instance = new ZeusSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.application = activity.getApplication();
        LogUtils.i(TAG, "init, package:" + application.getPackageName());
        // SdkConfig and EntryManager get the Application before ZeusConfig.load, which resolves
        // its URL through EntryManager.
        SdkConfig.init(application);
        EntryManager.init(application);
        ZeusConfig.getInstance().load();
        SdkConfig.reportLaunch();
        LocationManager.refresh();
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Throws NullPointerException if init has not run, because application is still null.
     */
    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The logged-in user's id, or null before a login.
     */
    public Long getAresUserId() {
        return SessionManager.getUserId(application);
    }

    public String getChannelName() {
        return SdkConfig.getChannelName();
    }

    /**
     * The APK's channel id, or "" when the APK has none.
     */
    public String getAcid() {
        // A null or empty read is mapped to "" so callers do not get null.
        String acid = SdkConfig.readApkChannel(application, "Zeus_Channel_");
        return TextUtils.isEmpty(acid) ? "" : acid;
    }

    public boolean isAddHermesAd() {
        return SdkConfig.isAddSelfAd();
    }

    public String decryption(String data, KeyType keyType) {
        return CodecHelper.decrypt(data);
    }

    public void setOnShowExitAdListener(OnShowExitAdListener listener) {
        this.onShowExitAdListener = listener;
    }
}
