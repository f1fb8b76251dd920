/*
 * Caches request metadata for subclasses: a random request id, the device id, time zone, time
 * string, system language and the calling app's version name. Each getter fills its field on the
 * first call that finds it null or empty and returns the cached value after that. One instance
 * therefore reports the same request id and time for its whole life, and fresh values need a new
 * instance. A separate helper recycles bitmaps that callers no longer need.
 */
package com.huawei.hiai.privacyrecg.cloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hiai.ocrcommon.utils.SystemUtil;
import com.huawei.hiai.privacyrecg.PrivacyRecgLog;

import java.util.UUID;

/**
 * CloudAccessBase
 *
 */
public class CloudAccessBase {
    /**
     * INVALID_STRING
     */
    public static final String INVALID_STRING = "";

    private static final String TAG = "CloudAccessBase";

    private String mAppVer;

    private String mLanguage;

    private String mTimeZone;

    private String time;

    private String requestId;

    private String deviceId;

    /**
     * get request id
     *
     * @return requestId
     */
    protected final String getRequestId() {
        // TextUtils.isEmpty covers both null and the empty string, so the UUID is generated once
        // per instance and then reused.
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
        }
        return requestId;
    }

    /**
     * get device id
     *
     * @return deviceId
     */
    protected final String getDeviceId() {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SystemUtil.getDeviceId();
            }
        } catch (SecurityException e) {
            // The field keeps its earlier empty value, which is what this call returns, and the
            // next call tries SystemUtil again.
            PrivacyRecgLog.error(TAG, "getDeviceId SecurityException.");
        }
        return deviceId;
    }

    /**
     * get time zone
     *
     * @return timeZone
     */
    protected final String getTimeZone() {
        if (TextUtils.isEmpty(mTimeZone)) {
            mTimeZone = SystemUtil.getTimeZone();
        }
        return mTimeZone;
    }

    /**
     * get time
     *
     * @return time
     */
    protected final String getTime() {
        if (TextUtils.isEmpty(time)) {
            time = SystemUtil.getTime();
        }
        return time;
    }

    /**
     * get language
     *
     * @return mLanguage
     */
    protected final String getLanguage() {
        if (TextUtils.isEmpty(mLanguage)) {
            mLanguage = SystemUtil.getSystemLanguage();
        }

        return mLanguage;
    }

    /**
     * recyclerBitmap
     *
     * @param picture picture
     */
    protected void recyclerBitmap(Bitmap picture) {
        // Null and already recycled bitmaps are skipped, so recycle runs at most once per bitmap.
        if (picture != null && !picture.isRecycled()) {
            picture.recycle();
        }
    }

    /**
     * get AppVer
     *
     * @param context context
     * @return mAppVer
     */
    protected String getAppVer(Context context) {
        // A null context leaves mAppVer unset. An empty result from getVersionName counts as not
        // cached, so a later call repeats the lookup.
        if (TextUtils.isEmpty(mAppVer) && context != null) {
            mAppVer = getVersionName(context, context.getPackageName());
        }

        return mAppVer;
    }

    private String getVersionName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            PrivacyRecgLog.error(TAG, "packageName is empty");
            // INVALID_STRING is empty, so getAppVer treats every failure path here as a value
            // still to be fetched.
            return INVALID_STRING;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                PrivacyRecgLog.error(TAG, "get PackageManager failed");
                return INVALID_STRING;
            }
            // Flags 0 asks only for the basic PackageInfo fields. The returned versionName can
            // itself be null, and getAppVer then retries it like an empty one.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                PrivacyRecgLog.error(TAG, "packageInfo is null");
                return INVALID_STRING;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PrivacyRecgLog.error(TAG, "getVersionName getPackageInfo failed packageName: " + packageName);
            return INVALID_STRING;
        }
    }
}
