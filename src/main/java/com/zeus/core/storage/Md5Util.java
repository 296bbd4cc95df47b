/*
 * Hashes text with MD5 and returns 32 lowercase hex digits.
 */
package com.zeus.core.storage;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Hex MD5 of the UTF-8 text; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two zero-padded digits per byte: byte 10 prints as 0a.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure here returns "", the same as the null case.
            return "";
        }
    }
}
