/*
 * Computes SHA-256 digests of a file or of a UTF-8 string and renders them as 64 lowercase hex
 * characters through the shared bufferToHex helpers. Failures give null for files and "" for
 * strings.
 */
package com.huawei.ixbeto.common.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Encrypt {
    private static final String TAG = Encrypt.class.getSimpleName();
    private static final char[] HEXDIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Reads the whole file into memory before hashing, so memory use grows with file size; returns
     * null when the file cannot be opened or read.
     */
    public static String getFileSHA256(File file) {
        String sha256String = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "Sha256Encrypt, " + e.getMessage());
            return sha256String;
        }

        if (messageDigest != null) {
            InputStream inputStream = null;
            try {
                inputStream = FileUtils.openInputStream(file);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];

                int length = 0;
                while ((length = inputStream.read(buf)) > 0) {
                    byteStream.write(buf, 0, length);
                }

                messageDigest.update(byteStream.toByteArray());
                sha256String = Encrypt.bufferToHex(messageDigest.digest());
            } catch (IOException e) {
                LogUtil.e(TAG, "getFileString, catch IOException!");
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        } else {
            LogUtil.e(TAG, "messageDigest is null, return.");
        }

        return sha256String;
    }

    /**
     * Null or empty input returns "" without hashing, so an empty string never gets the digest of
     * zero bytes.
     */
    public static String getSHA256String(String originUrl) {
        String sha256String = "";
        if (!TextUtils.isEmpty(originUrl)) {
            try {
                byte[] data = originUrl.getBytes(StandardCharsets.UTF_8);
                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                sha256.update(data);
                byte[] bytes = sha256.digest();
                sha256String = Encrypt.bufferToHex(bytes);
            } catch (NoSuchAlgorithmException e) {
                LogUtil.d(TAG, "NoSuchAlgorithmException: " + e);
            }
        }
        return sha256String;
    }

    private static String bufferToHex(byte[] bytes) {
        return Encrypt.bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Encodes n bytes starting at offset m; the buffer is sized to 2*n because each byte yields
     * two characters.
     */
    private static String bufferToHex(byte[] bytes, int m, int n) {
        StringBuffer stringBuffer = new StringBuffer(2 * n);

        int k = m + n;
        for (int l = m; l < k; ++l) {
            Encrypt.appendHexPair(bytes[l], stringBuffer);
        }

        return stringBuffer.toString();
    }

    /**
     * Masking before the shift keeps sign extension out of the index: byte -1 (0xFF) gives indices
     * 15 and 15, "ff", and 0x0A gives "0a".
     */
    private static void appendHexPair(byte bt, StringBuffer stringBuffer) {
        char c0 = HEXDIGITS[(bt & 0xF0) >> 4];
        char c1 = HEXDIGITS[bt & 0xF];
        stringBuffer.append(c0);
        stringBuffer.append(c1);
    }
}
