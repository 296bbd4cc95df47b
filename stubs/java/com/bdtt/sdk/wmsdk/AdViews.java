/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The stand-in's plain ad views, one solid colour for each kind, and its full-screen player.
 */
final class AdViews {
    static final int BANNER = Color.rgb(21, 101, 192);
    static final int INTERSTITIAL = Color.rgb(239, 108, 0);
    static final int SPLASH = Color.rgb(46, 125, 50);
    static final int VIDEO = Color.rgb(106, 27, 154);
    static final int NATIVE = Color.rgb(0, 131, 143);
    static final int CONTROL = Color.rgb(66, 66, 66);
    static final int LOGO = Color.WHITE;
    /** How long a video plays, and a splash shows, in ms. */
    static final long PLAY_TIME = 5000;

    /** The parts of a full-screen play, raised in order on later turns of the main looper. */
    interface Play {
        void onShow();

        void onComplete();

        void onClose();
    }

    static FrameLayout solid(Context context, int color) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        return view;
    }

    /** A small control in the view's top corner. */
    static View control(FrameLayout parent, View.OnClickListener listener) {
        View control = new View(parent.getContext());
        control.setBackgroundColor(CONTROL);
        int size = (int) (24 * parent.getResources().getDisplayMetrics().density);
        parent.addView(control, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        control.setOnClickListener(listener);
        return control;
    }

    /** Plays a video full screen to its end, then closes it. */
    static void play(Activity activity, final Play play) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(solid(activity, VIDEO));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                play.onClose();
            }
        });
        dialog.show();
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                play.onShow();
            }
        });
        TTAdNative.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                play.onComplete();
                TTAdNative.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }, PLAY_TIME);
    }
}
