package com.zeus.sdk.ad.lifecycle;

/**
 * Whether the next resume may show the switch-in splash.
 */
public class ResumeState {
    /**
     * Static and shared. SplashLifecycleListener resets it to true on every resume.
     */
    public static boolean allowSplash = true;
}
