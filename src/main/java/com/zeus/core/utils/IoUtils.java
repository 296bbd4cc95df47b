/*
 * Closes any Closeable, ignoring null and swallowing exceptions from close.
 */
package com.zeus.core.utils;

import java.io.Closeable;

public class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // closed quietly
            }
        }
    }
}
