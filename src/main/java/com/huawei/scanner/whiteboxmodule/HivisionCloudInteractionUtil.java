/*
 * Builds the map of device and environment fields for a cloud request body, reading each value
 * from OsInfoUtil under a fixed key. The single static method first picks one device identifier
 * and derives the trace id from that same identifier, then adds the remaining fields in a fixed
 * order. The private constructor means callers only ever use the static method, and each call
 * returns a new map.
 */
package com.huawei.scanner.whiteboxmodule;

import android.text.TextUtils;

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;

import java.util.HashMap;

public class HivisionCloudInteractionUtil {
    private static final String APP_VER = "appVer";
    private static final int BODY_REQUEST_PARAMETER_CAPACITY = 32;
    private static final String COUNTRY_CODE = "countryCode";
    private static final String CURRENCY = "currency";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_NAME = "deviceName";
    private static final String DEVICE_UDID = "deviceUdid";
    private static final String DEVICE_UUID = "deviceUuid";
    private static final String EMUI_VER = "emuiVer";
    private static final String LANGUAGE = "language";
    private static final String NET = "net";
    private static final String OS_TYPE = "osType";
    private static final String OS_VER = "osVer";
    private static final String ROM_VER = "romVer";
    private static final String TAG = "HivisionCloudInteractio";
    private static final String TIME = "time";
    private static final String TIMEZONE = "timeZone";
    private static final String TRACE_ID = "traceId";

    private HivisionCloudInteractionUtil() {
    }

    public static HashMap<String, Object> getRequestBodyParameters(String deviceUuid) {
        // Seventeen entries go in. With the default 0.75 load factor, capacity 32 allows 24
        // entries before resizing, so the map never grows here.
        HashMap<String, Object> params = new HashMap<>(32);
        // Exactly one of deviceUdid or deviceId ends up in the map. An empty or null UDID falls
        // back to the serial number, and getUdid is called again for each use.
        if (!TextUtils.isEmpty(OsInfoUtil.getUdid())) {
            params.put(DEVICE_UDID, OsInfoUtil.getUdid());
            params.put("traceId", OsInfoUtil.getTraceIdWithDeviceId(OsInfoUtil.getUdid()));
        } else {
            params.put(DEVICE_ID, OsInfoUtil.getSN());
            params.put("traceId", OsInfoUtil.getTraceIdWithDeviceId(OsInfoUtil.getSN()));
        }
        // The argument is stored as given, and HashMap also accepts a null value here.
        params.put(DEVICE_UUID, deviceUuid);
        params.put(ROM_VER, OsInfoUtil.getRomVersion());
        params.put(APP_VER, OsInfoUtil.getAppVersionName());
        params.put(TIMEZONE, OsInfoUtil.getTimeZone());
        params.put(LANGUAGE, OsInfoUtil.getLanguage());
        params.put(DEVICE_NAME, OsInfoUtil.getDeviceName());
        params.put(OS_VER, OsInfoUtil.getSystemVersion());
        params.put(EMUI_VER, OsInfoUtil.getEmuiVersion());
        params.put("hmosVer", OsInfoUtil.getHmOsVersion());
        params.put("osBrand", OsInfoUtil.getOsBrand());
        params.put(COUNTRY_CODE, OsInfoUtil.getCountryCode());
        params.put(OS_TYPE, OsInfoUtil.getOsType());
        params.put(CURRENCY, OsInfoUtil.getCurrency());
        params.put(TIME, OsInfoUtil.getTime());
        params.put(NET, OsInfoUtil.getNet());
        return params;
    }
}
