package com.zeus.sdk.base;

/**
 * Keeps the listeners of platform events. Nothing in this version raises pay or platform events.
 */
public class AresPlatform {
    /**
     * Created lazily under the class lock on the first getInstance().
     */
    private static AresPlatform instance;

    /**
     * Each setter replaces the single stored listener, and passing null clears it.
     */
    private OnPayListener payListener;
    private OnEventListener eventListener;

    public interface OnPayListener {
        void onPayStart();
    }

    public interface OnEventListener {
        void onEvent(String event);
    }

    public static synchronized AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    public void setPayListener(OnPayListener listener) {
        this.payListener = listener;
    }

    public void setAresOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }
}
