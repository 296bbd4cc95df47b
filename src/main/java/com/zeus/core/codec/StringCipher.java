/*
 * Encodes a string in three steps: Base64 of its UTF-8 bytes, a position-dependent XOR over those
 * Base64 bytes, then Base64 again; an encoding failure yields an empty string.
 */
package com.zeus.core.codec;

import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class StringCipher {
    private final static String TAG = StringCipher.class.getName();
    private static final byte[] KEY = "PLACEHOLDER_KEY".getBytes();

    public static String encode(String s) {
        String str = "";
        try {
            str = Base64Utils.encode(xorBytes(Base64Utils.encode(s.getBytes("UTF-8")).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.w(TAG, e.getMessage());
        }
        return str;
    }

    private static byte[] xorBytes(byte[] inBytes) {
        if (inBytes == null || inBytes.length == 0) {
            return inBytes;
        }

        byte[] outBytes = new byte[inBytes.length];
        for (int i = 0; i < inBytes.length; i++) {
            int j = i % KEY.length;
            // Each byte is XORed with the repeating key byte and with the low eight bits of its
            // index, e.g. index 300 uses key byte 300 % KEY.length and mask 44.
            outBytes[i] = (byte) ((inBytes[i] ^ KEY[j]) ^ (i & 0xFF));
        }
        inBytes = outBytes;
        return inBytes;
    }
}
