/*
 * Keeps one SHA-256 MessageDigest created when the class loads, plus a helper that closes a
 * Closeable and logs an IOException instead of throwing it.
 */
package com.huawei.hag.abilitykit.proguard;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {
    public static MessageDigest sha256Digest;

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                AbilityKitUtil.logError("Sha256Util", "An exception occurred while closing the 'Closeable' object.");
            }
        }
    }

    static {
        try {
            // If the algorithm is unavailable the exception is only logged and sha256Digest stays
            // null.
            sha256Digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException unused) {
            AbilityKitUtil.logError("Sha256Util", "SHA256Util No Such Algorithm");
        }
    }
}
