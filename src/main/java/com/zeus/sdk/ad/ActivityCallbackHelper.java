/*
 * Keeps a list of lifecycle callbacks, at most one per concrete class, in a lazily made singleton.
 * Each on* method forwards its event to the callbacks in registration order, and a replaced
 * callback keeps its original position.
 */
package com.zeus.sdk.ad;

import android.content.res.Configuration;

import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app activity's lifecycle to each registered callback.
 */
public class ActivityCallbackHelper {
    private static ActivityCallbackHelper instance;

    private final List<IActivityLifecycle> callbacks = new ArrayList<>();

    public static synchronized ActivityCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ActivityCallbackHelper();
        }
        return instance;
    }

    /**
     * Adds the callback. One of the same class registered before is replaced, so a repeated init
     * does not make a kind of callback hear twice.
     */
    public void setActivityCallback(IActivityLifecycle callback) {
        if (callback == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            // Matching is by exact runtime class, so a subclass and its parent can both stay
            // registered.
            if (callbacks.get(i).getClass() == callback.getClass()) {
                callbacks.set(i, callback);
                return;
            }
        }
        callbacks.add(callback);
    }

    public void onPause() {
        // Iterates a copy, so a callback that registers another during the event causes no
        // ConcurrentModificationException; the new one hears only later events.
        for (IActivityLifecycle callback : new ArrayList<>(callbacks)) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (IActivityLifecycle callback : new ArrayList<>(callbacks)) {
            callback.onStop();
        }
    }

    public void onResume() {
        for (IActivityLifecycle callback : new ArrayList<>(callbacks)) {
            callback.onResume();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityLifecycle callback : new ArrayList<>(callbacks)) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The same arrays go to every callback, so one that changes them changes what later callbacks
     * see.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityLifecycle callback : new ArrayList<>(callbacks)) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
