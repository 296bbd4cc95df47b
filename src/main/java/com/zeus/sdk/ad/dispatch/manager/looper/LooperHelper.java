/*
 * Posts Runnables to one background AdLooperThread, made along with the helper.
 */
package com.zeus.sdk.ad.dispatch.manager.looper;

import android.os.Handler;

import com.zeus.sdk.ad.looper.AdLooperThread;

/**
 * Runs the ad module's background work on AdLooperThread, started once.
 */
public class LooperHelper {
    private static LooperHelper instance;

    private final AdLooperThread thread = new AdLooperThread();
    private Handler handler;

    public static synchronized LooperHelper getInstance() {
        if (instance == null) {
            instance = new LooperHelper();
        }
        return instance;
    }

    /**
     * Synchronized so the thread starts only once: the first post starts it and builds the Handler
     * on its looper, and later posts reuse that Handler.
     */
    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
