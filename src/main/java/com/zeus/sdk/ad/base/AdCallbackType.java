/*
 * Kinds of ad callback events, from request through reward.
 */
package com.zeus.sdk.ad.base;

public enum AdCallbackType {
    REQUEST_AD, READY_AD, ERROR_AD, SHOW_AD, CLICK_AD, CLOSE_AD, PLAY_FINISH, ON_REWARD
}
