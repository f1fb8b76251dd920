/*
 * Supplies the request metadata and the blocking HTTP helper that cloud detectors build on. Each
 * getter computes its value on first use, through SystemUtil or a random UUID, and then returns
 * the cached value. The device id is static and so is shared by every instance, while language,
 * time, time zone and request id are kept per instance. syncPostRequest sends a body through
 * CloudStrategyManager with mContext, which a subclass must set before posting.
 */
package com.huawei.hiai.objectdetectsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hiai.cloudpdk.cloudstrategy.CloudStrategyManager;
import com.huawei.hiai.cloudpdk.utils.PdkLog;

import java.util.UUID;

/**
 * Base class :define common function
 *
 */
public class CloudAccessBase {
    private static final String TAG = CloudAccessBase.class.getSimpleName();

    private static String deviceId;

    private String mLanguage;

    private String mTimeZone;

    private String time;

    private String requestId;

    /**
     * Set by subclass constructors and passed to the cloud strategy manager on every post.
     */
    public Context mContext;

    public final String getDeviceId() {
        PdkLog.d(TAG, "objectsdk getDeviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SystemUtil.getDeviceId();
        }
        return deviceId;
    }

    public final String getLanguage() {
        PdkLog.d(TAG, "objectsdk getLanguage");
        if (TextUtils.isEmpty(mLanguage)) {
            mLanguage = SystemUtil.getSystemLanguage();
        }
        return mLanguage;
    }

    /**
     * Generated once per instance, so every request from one instance carries the same id, which
     * the reply check later compares against.
     */
    public final String getRequestId() {
        PdkLog.d(TAG, "objectsdk getRequestId");
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
        }
        return requestId;
    }

    /**
     * Captured on the first call and reused afterwards, so later requests repeat the first
     * timestamp.
     */
    public final String getTime() {
        PdkLog.d(TAG, "objectsdk getTime");
        if (TextUtils.isEmpty(time)) {
            time = SystemUtil.getTime();
        }
        return time;
    }

    public final String getTimeZone() {
        PdkLog.d(TAG, "objectsdk getTimeZone");
        if (TextUtils.isEmpty(mTimeZone)) {
            mTimeZone = SystemUtil.getTimeZone();
        }
        return mTimeZone;
    }

    /**
     * recycler the bitmap
     *
     * @param bitmap Bitmap
     */
    public void recyclerBitmap(Bitmap bitmap) {
        PdkLog.d(TAG, "objectsdk recyclerBitmap");
        // Skips null and already recycled bitmaps, so callers may pass a copy that was never
        // created.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * from url get the result from cloud service
     *
     * @param url url string
     * @param bodyString body string
     * @return String
     */

    public String syncPostRequest(String url, String bodyString) {
        long start = System.currentTimeMillis();
        PdkLog.d(TAG, "------objectsdk start server request------");
        // Blocks the calling thread until the post returns; the elapsed time logged below covers
        // only this call.
        String resultCloud = CloudStrategyManager.getInstance().post(mContext, url, bodyString);
        long end = System.currentTimeMillis();
        PdkLog.d(TAG, "------objectsdk end server request in " + (end - start) + "ms ------");
        return resultCloud;
    }
}
