/*
 * Collects the device ID, app version, time zone, time and language once, when the object is
 * built, and turns them into a header map keyed by RequestConstants names. toMap leaves out any
 * value that is null or empty, so the map holds between zero and five entries.
 */
package com.huawei.hiai.vision.text.cloud;

import com.huawei.hiai.vision.text.utils.AppUtil;
import com.huawei.hiai.vision.text.utils.EnvironmentUtil;
import com.huawei.hiai.vision.text.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The request header
 *
 */
public class RequestHeader {
    /**
     * The deviceId
     */
    private String deviceId = SystemUtil.getDeviceId();

    /**
     * The app version
     */
    private String appVer = AppUtil.getVersionName(EnvironmentUtil.getAppContext());

    /**
     * The time zone
     */
    private String timeZone = SystemUtil.getTimeZone();

    /**
     * The time
     */
    private String time = SystemUtil.getTime();

    /**
     * The language
     */
    private String language = SystemUtil.getSystemLanguage();

    private static final int HASH_MAP_INIT_SIZE = 16;

    /**
     * To Map
     *
     * @return Map The map
     */
    public Map<String, String> toMap() {
        // An initial capacity of 16 leaves room for the five possible entries without resizing.
        Map<String, String> map = new HashMap<>(HASH_MAP_INIT_SIZE);

        // DeviceId
        if (deviceId != null && !deviceId.isEmpty()) {
            map.put(RequestConstants.DEVICEID_KEY, deviceId);
        }

        // AppVer
        if (appVer != null && !appVer.isEmpty()) {
            map.put(RequestConstants.APPVER_KEY, appVer);
        }

        // TimeZone
        if (timeZone != null && !timeZone.isEmpty()) {
            map.put(RequestConstants.TIMEZONE_KEY, timeZone);
        }

        // Time
        if (time != null && !time.isEmpty()) {
            // time is the value read at construction, so reusing one instance repeats the same
            // time.
            map.put(RequestConstants.TIME_KEY, time);
        }

        // Language
        if (language != null && !language.isEmpty()) {
            map.put(RequestConstants.LANGUAGE_KEY, language);
        }

        return map;
    }
}
