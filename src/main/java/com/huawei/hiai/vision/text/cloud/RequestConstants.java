package com.huawei.hiai.vision.text.cloud;

/**
 * Key names used in the map built by RequestHeader.toMap.
 */
public class RequestConstants {
    /**
     * The APPVER KEY
     */
    public static final String APPVER_KEY = "appVer";

    /**
     * The TIMEZONE KEY
     */
    public static final String TIMEZONE_KEY = "timeZone";

    /**
     * The LANGUAGE KEY
     */
    public static final String LANGUAGE_KEY = "language";

    /**
     * The DEVICEID KEY
     */
    public static final String DEVICEID_KEY = "deviceId";

    /**
     * The TIME KEY
     */
    public static final String TIME_KEY = "time";

    private RequestConstants() {

    }
}
