/*
 * Builds the header set for a unified-access request. The constructor fills defaults and fresh
 * random session and message ids, setAccessHeaderParameter copies caller values from an
 * AccessInfo, and toMap flattens everything into string pairs for the HTTP request. Setters simply
 * assign, except setToken, which appends. toMap calls getAppVersion, which reads the context given
 * to setContext or setAccessHeaderParameter; if none was given, an error is logged and null is
 * passed on.
 */
package com.huawei.hiai.pdk.unifiedaccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.utils.AppUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * AccessHeader
 */
public class AccessHeader {
    private static final String TAG = "AccessHeader";

    private String mMessageName;

    /**
     * Stays "APP" through setAccessHeaderParameter unless the AccessInfo supplies a non-empty
     * sender.
     */
    private String mSender = "APP";

    private String mReceiver;

    private String mDeviceId;

    private String mToken;

    private String mSessionId;

    private String mInteractionId;

    private String mMessageId;

    private String mLocate;

    private String mAppVersion;

    private String mContentType;

    private String mAppName;

    /**
     * Boxed so that toMap can tell a field that was never set (null, key left out) from a real
     * value; mPerson works the same way.
     */
    private Integer mDeviceType;

    private String mLanguage;

    private Integer mPerson;

    private Context mContext = null;

    private String mDeviceCategory;

    /**
     * construct function
     */
    public AccessHeader() {
        this.mToken = "Bearer ";
        // Each instance draws its own random session and message ids, so two requests built from
        // one instance share both ids.
        this.mSessionId = UUID.randomUUID().toString();
        this.mInteractionId = "1";
        this.mMessageId = UUID.randomUUID().toString();
        this.mLocate = "CN";
        this.mAppVersion = "";
        // The boundary matches the "hivoice-boundary" that AuthUtil.post uses when it builds its
        // multipart body.
        this.mContentType = "multipart/form-data; boundary=hivoice-boundary";
        this.mAppName = "com.huawei.hiai";
        // Placeholder value; setDeviceId or setAccessHeaderParameter replaces it, even with null.
        this.mDeviceId = "demo";
        this.mDeviceCategory = "phone";
    }

    /**
     * setMessageName
     *
     * @param messageName message name
     */
    public void setMessageName(String messageName) {
        this.mMessageName = messageName;
    }

    /**
     * getMessageName
     *
     * @return message name
     */
    public String getMessageName() {
        return mMessageName;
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
     * setToken
     *
     * @param token token
     */
    public void setToken(String token) {
        // Appends rather than replaces. Starting from "Bearer ", setToken("abc") gives "Bearer
        // abc", a second setToken("def") gives "Bearer abcdef", and a null argument adds the text
        // "null".
        this.mToken += token;
    }

    /**
     * setDeviceType
     *
     * @param deviceType device type
     */
    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    /**
     * setLanguage
     *
     * @param language language
     */
    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    /**
     * setDeviceId
     *
     * @param deviceId device id
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * setPerson
     *
     * @param person person
     */
    public void setPerson(int person) {
        this.mPerson = person;
    }

    /**
     * getToken
     *
     * @return token
     */
    public String getToken() {
        return mToken;
    }

    /**
     * setSender
     *
     * @param sender sender
     */
    public void setSender(String sender) {
        this.mSender = sender;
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
        // Only logs; the null is still returned and reaches AppUtil.getVersionCode through
        // getAppVersion.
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
        // Looked up on every call for the package named by mAppName, so changing the app name
        // changes the version reported in toMap.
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
        // These twelve keys are always present, with null values for fields that were never set,
        // which HashMap allows; note the version key is "app-version" here.
        map.put("messageName", mMessageName);
        map.put("sender", mSender);
        map.put("receiver", mReceiver);
        map.put("deviceId", mDeviceId);
        map.put("token", mToken);
        map.put("sessionId", mSessionId);
        map.put("interactionId", mInteractionId);
        map.put("messageId", mMessageId);
        map.put("locate", mLocate);
        map.put("app-version", getAppVersion());
        map.put("content-type", mContentType);
        map.put("appName", mAppName);

        // Optional keys are added only when non-null; deviceCategory starts as "phone", so it
        // appears unless it is set to null.
        if (mDeviceCategory != null) {
            map.put("deviceCategory", mDeviceCategory);
        }
        if (mDeviceType != null) {
            map.put("deviceType", mDeviceType.toString());
        }
        if (mLanguage != null) {
            map.put("language", mLanguage);
        }
        if (mPerson != null) {
            map.put("person", mPerson.toString());
        }

        return map;
    }

    /**
     * setAccessHeaderParameter
     *
     * @param accessInfo access info
     * @param context    context
     */
    public void setAccessHeaderParameter(AccessInfo accessInfo, Context context) {
        // A null AccessInfo leaves every field unchanged, including the context.
        if (accessInfo == null) {
            HiAILog.e(TAG, "AccessInfo invalid");
            return;
        }

        // These are copied unconditionally, so a null from AccessInfo overwrites defaults such as
        // the placeholder device id. setToken appends, so calling this twice on one header doubles
        // the token.
        this.setReceiver(accessInfo.getReceiver());
        this.setMessageName(accessInfo.getMessageName());
        this.setDeviceId(accessInfo.getDeviceId());
        this.setDeviceType(accessInfo.getDeviceType());
        this.setLanguage(accessInfo.getLanguage());
        this.setPerson(accessInfo.getPerson());
        this.setToken(accessInfo.getToken());
        this.setContext(context);

        // Sender, app name and device category keep their defaults when the AccessInfo value is
        // null or empty.
        if (!TextUtils.isEmpty(accessInfo.getSender())) {
            this.setSender(accessInfo.getSender());
        }

        if (!TextUtils.isEmpty(accessInfo.getAppName())) {
            this.setAppName(accessInfo.getAppName());
        }

        if (!TextUtils.isEmpty(accessInfo.getDeviceCategory())) {
            this.setDeviceCategory(accessInfo.getDeviceCategory());
        }
    }

    @Override
    public String toString() {
        // Prints only the session id, leaving the token and the other fields out of the text.
        return "AccessHeader{"
                + "mSessionId='" + mSessionId + '\''
                + '}';
    }


}
