/*
 * Builds the headers for a token-generation request. The message name is fixed to "generateToken"
 * and the sender to "APP", while the device id, receiver, app name, category and context come from
 * setters. toMap flattens the fields into string pairs and resolves the app version through
 * getAppVersion, so the context should be set first. Unlike AccessHeader, it carries no token or
 * message id, uses the key "appVersion" rather than "app-version", and can renew its session id
 * with setSessionId.
 */
package com.huawei.hiai.pdk.unifiedaccess;

import android.content.Context;

import com.huawei.hiai.ocrcommon.utils.AppUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * AuthHeader
 *
 */
public class AuthHeader {

    private static final String TAG = "AuthHeader";

    private String mMessageName;

    private String mSender;

    private String mReceiver;

    private String mDeviceId;

    private String mSessionId;

    private String mInteractionId;

    private String mLocate;

    private String mAppVersion;

    private String mContentType;

    private String mAppName;

    private Context mContext = null;

    private String mDeviceCategory;

    /**
     * construct function
     */
    public AuthHeader() {

        // No setter changes the message name or the sender, so every map built here carries these
        // two values.
        this.mMessageName = "generateToken";
        this.mSender = "APP";
        // Random for each instance; setSessionId replaces it with a fresh UUID, so one header
        // object can be reused for a new session.
        this.mSessionId = UUID.randomUUID().toString();
        this.mInteractionId = "1";
        this.mLocate = "CN";
        this.mAppVersion = "";
        // The same boundary string that AuthUtil.post uses to write its multipart body.
        this.mContentType = "multipart/form-data; boundary=hivoice-boundary";
        this.mAppName = "com.huawei.hiai";
        this.mDeviceCategory = "phone";
    }

    /**
     * setSessionId
     */
    public void setSessionId() {
        this.mSessionId = UUID.randomUUID().toString();
    }

    /**
     * set device id
     *
     * @param deviceId device id
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * setReceiver
     *
     * @param receiver receiver
     */
    public void setReceiver(String receiver) {
        this.mReceiver = receiver;
    }

    /**
     * getDeviceId
     *
     * @return device id
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * getReceiver
     *
     * @return receiver
     */
    public String getReceiver() {
        return mReceiver;
    }

    /**
     * setDeviceCategory
     *
     * @param deviceCategory device category
     */
    public void setDeviceCategory(String deviceCategory) {
        this.mDeviceCategory = deviceCategory;
    }

    /**
     * getDeviceCategory
     *
     * @return device category
     */
    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    /**
     * setAppName
     *
     * @param appName app name
     */
    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    /**
     * getAppName
     *
     * @return app name
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * setContext
     *
     * @param context context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * getContext
     *
     * @return application context
     */
    public Context getContext() {
        // Only logs; the null is still returned, and getAppVersion passes it to AppUtil.
        if (mContext == null) {
            HiAILog.e(TAG, "context is null");
        }
        return mContext;
    }

    /**
     * getAppVersion
     *
     * @return app version
     */
    public String getAppVersion() {
        // Uses the AppUtil from the OCR common package, not the one AccessHeader imports, and
        // looks the version up again on every toMap call.
        int appVersion = AppUtil.getVersionCode(getContext(), getAppName());
        return Integer.toString(appVersion);
    }

    /**
     * toMap
     *
     * @return string map
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // Ten keys are always present, with null values allowed; only deviceCategory is optional.
        map.put("messageName", mMessageName);
        map.put("sender", mSender);
        map.put("receiver", mReceiver);
        map.put("deviceId", mDeviceId);
        map.put("sessionId", mSessionId);
        map.put("interactionId", mInteractionId);
        map.put("locate", mLocate);
        map.put("appVersion", getAppVersion());
        map.put("content-type", mContentType);
        map.put("appName", mAppName);

        if (mDeviceCategory != null) {
            map.put("deviceCategory", mDeviceCategory);
        }

        return map;
    }

    @Override
    public String toString() {
        // Prints only the session id.
        return "AuthHeader{"
                + "mSessionId='" + mSessionId + '\''
                + '}';
    }
}
