/*
 * STAND-IN for the TT ad SDK (com.bdtt.sdk.wmsdk), an outside ad service that is not rebuilt
 * here: only the types and members that the TT wrappers call. See TTAdSdk.
 */
package com.bdtt.sdk.wmsdk;

/**
 * Hears an app ad's download. The stand-in's ads download nothing.
 */
public interface TTAppDownloadListener {
}
