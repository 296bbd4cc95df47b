package com.zeus.core.codec;

/**
 * The step where the SDK's hidden text would be decoded. No cipher is written in this project:
 * both calls hand the text on unchanged.
 */
public class CodecHelper {

    public static String decode(String data) {
        return data;
    }

    /**
     * Null input comes back as null, without an exception.
     */
    public static String decrypt(String data) {
        return data;
    }
}
