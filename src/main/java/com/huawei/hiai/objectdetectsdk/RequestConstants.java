/*
 * Holds the string keys for request parameters and response fields, together with the status value
 * that stands for success, so that code building or reading requests uses one spelling of each
 * name.
 */
package com.huawei.hiai.objectdetectsdk;

/**
 * request param constants
 *
 */
public class RequestConstants {
    /**
     * error code
     */
    public final static String STATUS_CODE = "statusCode";
    public final static String DESCRIPTION = "description";

    /**
     * result code
     */
    public final static String SUCCESS = "0000000000";

    /**
     * param names
     */
    public final static String DEVICE_ID = "deviceId";
    public final static String PROC_MODE = "procMode";
    public final static String LANGUAGE = "language";
    public final static String REGION = "region";
    public final static String TIME = "time";
    public final static String TIMEZONE = "timeZone";
    public static final String IMAGE = "image";
    public static final String OCR_LEVEL = "ocrLevel";
    public static final String REQUEST_ID = "requestId";
    public static final String CALLING_UID = "callingUid";
    public static final String APP_VER = "appVer";

    /**
     * Private so the class stays a holder of constants and is never instantiated.
     */
    private RequestConstants() {
    }
}
