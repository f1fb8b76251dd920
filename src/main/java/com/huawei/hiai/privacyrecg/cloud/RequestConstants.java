/*
 * String constants that name the fields of requests and responses, such as ids, locale data, image
 * and status, plus one status value. Senders and parsers use them so both sides spell every field
 * the same way.
 */
package com.huawei.hiai.privacyrecg.cloud;

/**
 * RequestConstants
 *
 */
public class RequestConstants {
    /**
     * CALLING_UID CALLING_UID
     */
    public static final String CALLING_UID = "callingUid";

    /**
     * APP_VER app_ver
     */
    public static final String APP_VER = "appVer";

    /**
     * LANGUAGE language
     */
    public static final String LANGUAGE = "language";

    /**
     * TIMEZONE timezone
     */
    public static final String TIMEZONE = "timeZone";

    /**
     * ACTIVITY_NAME activity_name
     */
    public static final String ACTIVITY_NAME = "activityName";

    /**
     * DEVICE_ID device_id
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * REQUEST_ID request_id
     */
    public static final String REQUEST_ID = "requestId";

    /**
     * STATUS_CODE status_code
     */
    public static final String STATUS_CODE = "statusCode";

    /**
     * DESCRIPTION description
     */
    public static final String DESCRIPTION = "description";

    /**
     * TIME time
     */
    public static final String TIME = "time";

    /**
     * IMAGE image
     */
    public static final String IMAGE = "image";

    /**
     * Unlike the other constants, this is a value rather than a field name. It is ten zero
     * characters, so compare it with a status string using equals; a numeric 0 or a shorter form
     * will not match.
     */
    public static final String SUCCESS = "0000000000";

    /**
     * The private constructor keeps this a holder of constants only.
     */
    private RequestConstants() {
    }
}
