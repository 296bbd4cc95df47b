/*
 * Runs a single background HandlerThread whose Looper the ad code can use. Call start before
 * getLooper, which returns null until a thread exists. quit stops the thread and clears the
 * reference, so a later start creates a new thread.
 */
package com.zeus.sdk.ad.looper;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import com.zeus.core.utils.LogUtils;

/**
 * ares ads internal looper thread
 *
 */
public class AdLooperThread {
    private static final String TAG = AdLooperThread.class.getName();

    private HandlerThread thread;

    public final void start() {
        // A thread that has ended cannot be restarted, so a dead thread is replaced by a new one.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("ares-ads-thread");
            thread.start();
        }
    }

    public final Looper getLooper() {
        // HandlerThread.getLooper blocks until the looper is prepared, and returns null if the
        // thread is not alive.
        return thread != null ? thread.getLooper() : null;
    }

    public final void quit() {
        if (thread != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    //只清除所有的延时消息
                    thread.quitSafely();
                } else {
                    //清除消息队列中所有的消息
                    thread.quit();
                }

            } catch (Exception e) {
                LogUtils.w(TAG, "Exception:" + e);
            }
        }
        // The reference is cleared even if quitting threw.
        thread = null;
    }
}
