/*
 * Builds a device token from the device serial number and the current user id, caches it in a
 * static field, and returns the cached value on later calls without reading either value again.
 * The serial is hashed with SHA-256 into lowercase hex, which gives a token of the form "2,<64 hex
 * chars>_<userId>". If hashing yields nothing, a fixed token starting with "1," is cached instead.
 * A null context, an empty serial or a negative user id returns null and leaves the cache empty,
 * so a later call tries again.
 */
package com.huawei.hiaction.httpclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiaction.common.util.CommonUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceTokenGenerator {
    /**
     * Key number written before the comma in the hashed token form; the fixed fallback form uses 1
     * there.
     */
    private static final int DEVICE_TOKEN_KEYNO_BASE = 2;

    private static final String TAG = "DeviceTokenGenerator";
    /**
     * Shared by every instance and filled at most once per process, so a later change of user id
     * is not reflected in the returned token.
     */
    private static String sDeviceToken = null;

    private int mUserId;
    private String mDeviceId;


    public String getDeviceToken(Context context) {
        String deviceToken = null;
        if (context == null) {
            Logger.e(TAG, "[getDeviceToken] context is null, "
                + "please call HttpClient.init(Context) first.");
        } else {
            if (sDeviceToken == null) {
                mDeviceId = CommonUtil.getSerialNumber();
                if (TextUtils.isEmpty(mDeviceId)) {
                    Logger.e(TAG, "[getDeviceToken] SN is null or empty, return null.");
                    return deviceToken;
                } else {
                    Logger.d(TAG, "[getDeviceToken] SN: " + mDeviceId);
                }

                mUserId = CommonUtil.getCurrentUserId();
                if (mUserId < 0) {
                    Logger.e(TAG, "[getDeviceToken] UserId is illegal, return null");
                    return deviceToken;
                } else {
                    Logger.d(TAG, "[getDeviceToken]  UserId : " + mUserId);
                }

                String base64SHA256EncodedDeviceId = sha256Encrypt(mDeviceId);
                StringBuilder stringBuilder = new StringBuilder();
                if (TextUtils.isEmpty(base64SHA256EncodedDeviceId)) {
                    //The old format.
                    Logger.w(TAG, "signedDeviceId is null or empty, "
                        + "use the old format of DeviceToken");
                    stringBuilder.append("1,").append("1464c17ea1a1112");
                    sDeviceToken = stringBuilder.toString();
                } else {
                    //The new format. use signed device id and user id.
                    stringBuilder.append(DEVICE_TOKEN_KEYNO_BASE);
                    stringBuilder.append(",");
                    stringBuilder.append(base64SHA256EncodedDeviceId)
                        .append("_").append(mUserId);
                    sDeviceToken = stringBuilder.toString();
                }
            }
            Logger.d(TAG, "getDeviceToken :" + sDeviceToken);
            deviceToken = sDeviceToken;
        }
        return deviceToken;
    }

    private static String sha256Encrypt(String data) {
        String result = null;
        if (!TextUtils.isEmpty(data)) {
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(data.getBytes());
                byte[] cipherBytes = messageDigest.digest();
                StringBuilder sb = new StringBuilder();
                String temp;
                for (byte b : cipherBytes) {
                    // Masking with 0xFF maps a signed byte into 0..255: byte -1 becomes 255 and
                    // prints "ff" instead of "ffffffff".
                    temp = Integer.toHexString(b & 0xFF);
                    // A single-digit value such as 10 ("a") gets a leading zero, so each byte
                    // takes exactly two characters and the 32-byte digest yields 64.
                    if (temp.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(temp);
                }
                result = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                Logger.e(TAG, "[sha256Encrypt] NoSuchAlgorithmException.");
            }
        } else {
            Logger.d(TAG, "strForEncrypt is empty.");
        }
        return result;
    }
}
