/*
 * Static helpers for the translation-key query. getUrl wraps a host into an https URL ending in
 * the fixed key path. getRequestBody assembles the string parameters sent with the query from
 * OsInfoUtil device values, the current time and fixed service identifiers.
 */
package com.huawei.scanner.translatepicmodule.util.network.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.log.Logger;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;

import java.util.Map;

/**
 * Http util
 *
 */
public class HttpRequestUtil {
    private static final String TAG = "HttpRequestUtil";
    private static final String HTTPS = "https://";
    /**
     * Appended unchanged after the host, so the host must carry no scheme and no trailing slash.
     */
    private static final String URL_KEY = "/hivision/api/domesticv1/translationKey/query/";
    /**
     * Initial map capacity; getRequestBody adds ten entries, two from the identifier branch and
     * eight after it.
     */
    private static final int DEFAULT_LENGTH = 16;
    private static final String NAME_APP_VERSION = "AppVer";
    private static final String NAME_APP_NAME = "appName";
    private static final String APP_NAME = "hivision";
    private static final String NAME_SERVICE_NAME = "serviceName";
    private static final String SERVICE_NAME = "translation";
    private static final String NAME_LANGUAGE = "language";
    private static final String NAME_CONTENT_PROVIDER = "contentProvider";
    private static final String CONTENT_PROVIDER = "youdao";
    private static final String NAME_CATEGORY = "category";
    private static final String CATEGORY_KEY = "keyQuery";
    private static final String NAME_DEVICE_ID = "deviceId";
    private static final String NAME_TIME = "time";
    private static final String NAME_TIME_ZONE = "timeZone";
    /**
     * Used only as the key for the serial-number fallback; the UDID path writes "deviceUdid"
     * instead.
     */
    private static final String DEVICE_ID = "deviceId";
    private static final String TRACE_ID = "traceId";

    private HttpRequestUtil(){ }



    /**
     * get RequestBody
     *
     * @return RequestBody
     */
    public static Map<String,String> getRequestBody(){
        Map<String,String> paraValues = new ArrayMap<>(DEFAULT_LENGTH);
        Logger.info(TAG,"setRequestBody");

        // A non-empty UDID is preferred and also seeds traceId. If getUdid returns null or an
        // empty string, the serial number goes under deviceId and seeds traceId instead. Either
        // way the map holds exactly one of the two identifier keys.
        if (!TextUtils.isEmpty(OsInfoUtil.getUdid())) {
            paraValues.put("deviceUdid", OsInfoUtil.getUdid());
            paraValues.put(TRACE_ID, OsInfoUtil.getTraceIdWithDeviceId(OsInfoUtil.getUdid()));
        } else {
            paraValues.put(DEVICE_ID, OsInfoUtil.getSN());
            paraValues.put(TRACE_ID, OsInfoUtil.getTraceIdWithDeviceId(OsInfoUtil.getSN()));
        }
        paraValues.put("deviceUuid", OsInfoUtil.getUuid());
        paraValues.put(HttpRequestUtil.NAME_TIME_ZONE,OsInfoUtil.getTimeZone());
        // Current epoch milliseconds written as a decimal string, so each call produces a
        // different value.
        paraValues.put(HttpRequestUtil.NAME_TIME,System.currentTimeMillis() + "");
        paraValues.put(HttpRequestUtil.NAME_LANGUAGE,OsInfoUtil.getLanguage());
        // The remaining four entries are constant, identifying the category, app, service and
        // content provider.
        paraValues.put(HttpRequestUtil.NAME_CATEGORY,HttpRequestUtil.CATEGORY_KEY);
        paraValues.put(HttpRequestUtil.NAME_APP_NAME,HttpRequestUtil.APP_NAME);
        paraValues.put(HttpRequestUtil.NAME_SERVICE_NAME,HttpRequestUtil.SERVICE_NAME);
        paraValues.put(HttpRequestUtil.NAME_CONTENT_PROVIDER,HttpRequestUtil.CONTENT_PROVIDER);

        return paraValues;
    }

    /**
     *
     * @return url
     **/
    public static String getUrl(String host){
        Logger.debug(TAG,"request key");
        // Plain concatenation with no checks: a host with a trailing slash gives a double slash
        // before the path, and a null host becomes the text "null".
        return HTTPS + host + URL_KEY;
    }
}
