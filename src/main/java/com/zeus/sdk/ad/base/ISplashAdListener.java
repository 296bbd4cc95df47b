/*
 * Splash ad events; onAdShow names the channel that filled it.
 */
package com.zeus.sdk.ad.base;

public interface ISplashAdListener {

    void onAdLoaded();

    void onAdShow(AdChannel channel);

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);
}
