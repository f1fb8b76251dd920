package com.huawei.scanner.photoreporter;

import com.google.gson.Gson;

import app.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is common for all needed data to report.
 *
 */
public class ReportData {
    public static final String KEY_ENGINE_VERSION = "engine_version";

    public static final String KEY_SERVICE_VERSION = "service_version";

    public static final String KEY_APK_VERSION = "apk_version";

    public static final String KEY_FEEDBACK_RESULT = "feedback_result";

    public static final String KEY_CENTER_DECISION_RESULT = "center_decision_result";

    public static final String KEY_CLICK_CAPSULE = "click_capsule";

    public static final String KEY_TOP = "top";

    public static final String KEY_BOTTOM = "bottom";

    public static final String KEY_LEFT = "left";

    public static final String KEY_RIGHT = "right";

    private static final String TAG = "ReportData";

    private ReportData() {
    }

    public static class Singleton {
        /**
         * Created when Singleton is first loaded, which happens on the first getInstance call.
         */
        private static ReportData singleton = new ReportData();

        private Singleton() {
        }
    }

    /**
     * Get single instance.
     *
     * @return ReportData
     */
    public static ReportData getInstance() {
        return Singleton.singleton;
    }

    /**
     * Insertion order is kept, so toJson lists keys in the order they were first put.
     */
    private Map<String, String> mDataMap = new LinkedHashMap<>();

    private List<String> mClickServiceList = new ArrayList<>();

    /**
     * Clear all data of map.
     */
    public void clear() {
        // Empties both the map and the click list, so click_capsule starts afresh.
        if (mDataMap != null) {
            Logger.debug(TAG, "clear");
            mDataMap.clear();
        }
        if (mClickServiceList != null) {
            mClickServiceList.clear();
        }
    }

    /**
     * Get value by key string.
     *
     * @param key the unique key
     * @return value String
     */
    public String get(String key) {
        if (mDataMap == null) {
            return "";
        }
        // Returns null for a key that was never put.
        return mDataMap.get(key);
    }

    /**
     * Save the information data into DataMap.
     *
     * @param key the unique key
     * @param value information string
     */
    public void put(String key, String value) {
        Logger.debug(TAG, "put key");
        if (mDataMap == null) {
            return;
        }
        // Click values accumulate: putting a then b stores "[a, b]" under click_capsule.
        if (KEY_CLICK_CAPSULE.equals(key)) {
            mClickServiceList.add(value);
            mDataMap.put(key, mClickServiceList.toString());
        } else {
            mDataMap.put(key, value);
        }
    }

    /**
     * Get string json from map.
     *
     * @return the json value.
     */
    public String toJson() {
        Logger.debug(TAG, "toJson");
        // Serialises only the map; the click list appears through its string form.
        return new Gson().toJson(mDataMap);
    }
}
