/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

/**
 * The dislike dialog: it picks the first reason.
 */
public class TTAdDislike {
    static final String[] REASONS = {"not interested", "seen too often", "poor content"};

    private DislikeInteractionCallback callback;

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSelected(0, REASONS[0]);
                }
            }
        });
    }
}
