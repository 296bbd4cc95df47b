/*
 * Callback for an exit ad being shown, closed or failing.
 */
package com.zeus.sdk.ad.base;

public interface IExitAdListener {

    void onAdShow();

    void onAdClose();

    void onAdFailed(String msg);
}
