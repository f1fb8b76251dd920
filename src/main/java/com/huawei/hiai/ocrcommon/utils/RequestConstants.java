/*
 * String keys and values for OCR request and response fields. RequestHeader uses the device id,
 * app version, time zone, time and language keys as the keys of its header map.
 */
package com.huawei.hiai.ocrcommon.utils;

/**
 * 请求的一些常见常数
 *
 */
public class RequestConstants {
    public static final String URL_TAIL = "focusocr";
    public static final String TEXT_LANGUAGE = "ocrLanguage";
    public static final String TEXT_SHAPE = "textShape";

    /**
     * Changing one of these values changes the key written into any map that uses it, such as the
     * one built by RequestHeader.toMap.
     */
    public static final String IMAGE = "image";
    public static final String REGION = "region";
    public static final String LANGUAGE_KEY = "language";
    public static final String TIME_KEY = "time";
    public static final String TIMEZONE_KEY = "timeZone";
    public static final String APPVER_KEY = "appVer";
    public static final String DEVICEID_KEY = "deviceId";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String CALLING_UID = "callingUid";
    public static final String CALLING_UID_IXBETO = "Ixbeto";
    public static final String OCR_LEVEL = "ocrLevel";
    public static final String STATUS_CODE = "statusCode";
    public static final String DESCRIPTION = "description";
    public static final String SUCCESS = "0000000000";
    public static final String REQUEST_ID = "requestId";
    public static final String PROC_MODE = "procMode";

    /**
     * 禁止实例化
     */
    private RequestConstants() {

    }
}
