package com.huawei.hag.abilitykit.proguard;

import android.content.ContentValues;

/**
 * Safe reads from ContentValues.
 */
public class ContentValuesUtil {
    /**
     * Returns the value under key as an int (numbers and numeric strings), else defaultValue.
     */
    public static int getInt(ContentValues values, String key, int defaultValue) {
        if (values == null || !values.containsKey(key)) {
            return defaultValue;
        }
        Integer value = values.getAsInteger(key);
        return value == null ? defaultValue : value;
    }
}
