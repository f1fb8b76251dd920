/*
 * Collects device id, app version, time zone, current time and language once when the object is
 * built. toMap exposes them as a string map keyed by RequestConstants names, for use as a network
 * request header.
 */
package com.huawei.hiai.ocrcommon.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建网络请求的头的帮助类
 *
 */
public class RequestHeader {
    private static final int HASH_MAP_INIT_SIZE = 16;

    // 设备ID
    private String deviceId;
    // 应用版本号
    private String appVer;
    // 时区
    private String timeZone;
    // 当前时间
    private String time;
    // 语言环境
    private String language;

    /**
     * Values are read only here, so time records when the object was built, and reusing it keeps
     * that old time. appVer is empty if EnvironmentUtil has no context set.
     */
    public RequestHeader() {
        deviceId = SystemUtil.getDeviceId();
        appVer = AppUtil.getVersionName(EnvironmentUtil.getAppContext());
        timeZone = SystemUtil.getTimeZone();
        time = SystemUtil.getTime();
        language = SystemUtil.getSystemLanguage();
    }

    /**
     * 将header 转换为hash map
     *
     * @return hash map form of header
     */
    public Map<String, String> toMap() {
        // Null or empty values are left out, so the map may hold fewer than five keys, or none.
        Map<String, String> map = new HashMap<>(HASH_MAP_INIT_SIZE);
        if (deviceId != null && !deviceId.isEmpty()) {
            map.put(RequestConstants.DEVICEID_KEY, deviceId);
        }
        if (appVer != null && !appVer.isEmpty()) {
            map.put(RequestConstants.APPVER_KEY, appVer);
        }
        if (timeZone != null && !timeZone.isEmpty()) {
            map.put(RequestConstants.TIMEZONE_KEY, timeZone);
        }
        if (time != null && !time.isEmpty()) {
            map.put(RequestConstants.TIME_KEY, time);
        }
        if (language != null && !language.isEmpty()) {
            map.put(RequestConstants.LANGUAGE_KEY, language);
        }
        return map;
    }
}
