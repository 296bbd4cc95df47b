/*
 * Provides an empty static init hook alongside a class-name log tag.
 */
package com.zeus.core.base;

public class BaseHelper {

    private static final String TAG = BaseHelper.class.getName();

    public static void init() {
    }
}
