/*
 * Bridges script calls to the native-ad SDK, showing an ad at the given position and size on the
 * current AppActivity and hiding it later.
 */
package org.cocos2dx.javascript;

import com.zeus.ads.api.nativead.ZeusNativeAd;

/**
 * 原生广告
 */
public class NativeAd {

    public static void ShowNativeAds(String codeId, int left, int top, int width, int height) {
        ZeusNativeAd.getInstance().loadAndShow(AppActivity.pThis, codeId, left, top, width, height);
    }

    public static void closeNativeAds(){
        ZeusNativeAd.getInstance().hide();
    }
}
