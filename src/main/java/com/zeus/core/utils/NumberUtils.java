package com.zeus.core.utils;

import android.text.TextUtils;

public class NumberUtils {

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumber(String str) {
        // ASCII digits only, so signs, decimal points, spaces and the empty string all fail.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }
}
