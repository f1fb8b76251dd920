/*
 * Shared base for cloud detectors. It fills request metadata lazily and sends synchronous POSTs
 * through CloudStrategyManager. Each metadata getter computes its value on first use and returns
 * the cached value afterwards. A subclass must set mContext before calling syncPostRequest, which
 * passes it to the post call and logs the elapsed time.
 */
package com.huawei.hiai.multiclothingsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hiai.cloudpdk.cloudstrategy.CloudStrategyManager;
import com.huawei.hiai.cloudpdk.utils.PdkLog;

import java.util.UUID;

public class CloudAccessBase {

    private static final String TAG = "CloudAccessBase";

    /**
     * Package-visible so that subclasses can set it; each post hands it to CloudStrategyManager.
     */
    Context mContext;

    private String requestId;

    private String deviceId;

    private String mTimeZone;

    private String time;

    private String mLanguage;

    /**
     * An empty value counts as unset, so one UUID is generated and then kept for the object's
     * lifetime. Every request from the same instance therefore carries the same ID.
     */
    final String getRequestId() {
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
        }
        return requestId;
    }

    final String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SystemUtil.getDeviceId();
        }
        return deviceId;
    }

    final String getTimeZone() {
        if (TextUtils.isEmpty(mTimeZone)) {
            mTimeZone = SystemUtil.getTimeZone();
        }
        return mTimeZone;
    }

    /**
     * The time is captured once and reused, so later requests carry the time of the first one.
     */
    final String getTime() {
        if (TextUtils.isEmpty(time)) {
            time = SystemUtil.getTime();
        }
        return time;
    }

    final String getLanguage() {
        if (TextUtils.isEmpty(mLanguage)) {
            mLanguage = SystemUtil.getSystemLanguage();
        }
        return mLanguage;
    }

    void recyclerBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    String syncPostRequest(String url, String requestData) {
        PdkLog.d(TAG, "------start server request------");
        PdkLog.d(TAG, "request url:" + url);
        long startTime = System.currentTimeMillis();
        // Blocks the calling thread until the post returns, and passes the response string through
        // unchanged.
        String resData = CloudStrategyManager.getInstance().post(mContext, url, requestData);
        long endTime = System.currentTimeMillis();
        PdkLog.d(TAG, "------end server request in " + (endTime - startTime) + "ms" + " ------");
        return resData;
    }
}
