/*
 * Reads the app's first signing certificate as lowercase hex, and hashes a given string through
 * Md5Util.
 */
package com.zeus.core.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppSignature {

    /**
     * The first signing certificate as hex, or "" when the package has none.
     */
    public static String getSignature(Context context) {
        try {
            // GET_SIGNATURES fills the signature array; any failure falls through to the empty
            // result.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (byte b : info.signatures[0].toByteArray()) {
                    // Masking with 0xFF keeps each byte in 0..255, so -1 prints as ff rather than
                    // a sign-extended value.
                    builder.append(String.format("%02x", b & 0xFF));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // no package info: no signature
        }
        return "";
    }

    public static String hash(String signature) {
        return Md5Util.md5(signature);
    }
}
