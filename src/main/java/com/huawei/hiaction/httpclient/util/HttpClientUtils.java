/*
 * Gathers device and app facts for HTTP requests, such as the model, system property values and
 * the app version name. It also holds two process-wide strings, a client public key and an
 * encrypted push id: setters normalize them, getters return them and a reset clears both together.
 * System properties are read by reflection through com.huawei.android.os.SystemPropertiesEx. When
 * that class or its get method cannot be reached, the caller's default is returned. Nothing here
 * synchronizes the static fields.
 */
package com.huawei.hiaction.httpclient.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class HttpClientUtils {

    private static final String TAG = "HttpClientUtils";

    /**
     * The PublicKey of client.
     */
    private static String sClientPublicKey = null;

    /**
     * The PushId after encrypted.
     */
    private static String sEncryptedPushId = null;

    public static  String getPhoneType() {
        return Build.MODEL;
    }

    public static  String getSystemVer() {
        // Returns "" when the property cannot be read through reflection.
        return HttpClientUtils.getSysProperty("ro.build.version.emui", "");
    }

    /**
     * Returns an empty string every time; no user id is looked up.
     */
    public static String getUserId() {
        return "";
    }

    /**
     * Returns "" for a null context or an unknown package name. Returns null when the package
     * manager is null or the package has no version name.
     */
    public static  String getVersion(Context context) {
        if (context == null) {
            return "";
        }

        String appVersionName = null;

        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager != null) {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo =
                    pkgManager.getPackageInfo(context.getPackageName(), 0);
                if (pkgInfo != null) {
                    appVersionName = pkgInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "PackageManager.NameNotFoundException");
                appVersionName = "";
            }
        }

        return appVersionName;
    }

    /**
     * get system display version.
     *
     * @return the value of ro.build.display.id
     */
    public static  String getDisplayVersion() {
        return HttpClientUtils.getSysProperty("ro.build.display.id", "");
    }

    /**
     * get system property.
     *
     * @param propertyName    propertyName
     * @param defaultProperty defaultProperty when get sysproperty error.
     * @return result SystemProperty when success, otherwise defaultProperty
     */
    public static String getSysProperty(String propertyName, String defaultProperty) {
        String result = defaultProperty;
        try {
            // Looked up by name at run time, so this also runs where the class is absent;
            // ClassNotFoundException then leaves the default in place.
            Class<?> classType = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method getMethod = classType.getMethod("get", String.class, String.class);
            // get is static, so the first argument to invoke is ignored.
            Object systemProperties = getMethod.invoke(classType, propertyName, defaultProperty);
            result = (String) systemProperties;
        } catch (NoSuchMethodException ex) {
            Logger.e(TAG, "[getSysProperty] NoSuchMethodException");
        } catch (ClassNotFoundException ex) {
            Logger.e(TAG, "[getSysProperty] ClassNotFoundException");
        } catch (InvocationTargetException ex) {
            Logger.e(TAG, "[getSysProperty] InvocationTargetException");
        } catch (IllegalAccessException ex) {
            Logger.e(TAG, "[getSysProperty] IllegalAccessException");
        }
        return result;
    }


    /**
     * @return the Encrypted PushId.
     */
    public static String getEncryptedPushId() {
        return sEncryptedPushId;
    }

    /**
     * @return the Client PublicKey.
     */
    public static String getClientPublicKey() {
        return sClientPublicKey;
    }

    /**
     * Set Client PublicKey. An empty input clears it.
     *
     * @param publicKey -- the new publicKey.
     */
    public static void setClientPublicKey(String publicKey) {
        if (TextUtils.isEmpty(publicKey)) {
            sClientPublicKey = null;
        } else {
            // Decoding with flag 0 (Base64.DEFAULT) and re-encoding with NO_WRAP turns input that
            // has line breaks into one unbroken line of the same bytes. Malformed input makes
            // Base64.decode throw IllegalArgumentException, which reaches the caller.
            String newPublickey = Base64.encodeToString(Base64.decode(publicKey, 0), Base64.NO_WRAP);
            Logger.d(TAG, "setClientPublicKey newPublickey:" + newPublickey);
            sClientPublicKey = newPublickey;
        }
    }

    /**
     * Set Encrypted PushId. An empty input clears it.
     *
     * @param encryptedPushId -- the new encryptedPushId.
     */
    public static void setEncryptedPushId(String encryptedPushId) {
        if (TextUtils.isEmpty(encryptedPushId)) {
            sEncryptedPushId = null;
        } else {
            // Same decode and re-encode normalization as setClientPublicKey, with the same
            // IllegalArgumentException on malformed input.
            String newPublickey =
                Base64.encodeToString(Base64.decode(encryptedPushId, 0), Base64.NO_WRAP);
            Logger.d(TAG, "setEncryptedPushId newPublickey:" + newPublickey);
            sEncryptedPushId = newPublickey;
        }
    }

    /**
     * Reset VerifyPushId info.
     */
    public static void resetVerifyPushIdInfos() {
        // Both fields are cleared together, so both getters return null until each value is set
        // again.
        sClientPublicKey = null;
        sEncryptedPushId = null;
    }

}
