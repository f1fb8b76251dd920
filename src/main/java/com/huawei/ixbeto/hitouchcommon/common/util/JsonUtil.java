/*
 * Reads a boolean nested one level deep in a JSON string, treating every failure as false.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import android.text.TextUtils;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json utility methods.
 *
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /**
     * 判断Json格式里面的二层嵌套key对应的布尔值是否为true，path最多两层
     *
     * @param json json格式字符串
     * @param path json格式里面的一层key
     * @param defaultReturnKey json格式里面的二层key
     * @return 返回defaultReturnKey 对应的布尔值
     */
    public static boolean checkBooleanChildInParent(String json, String path, String defaultReturnKey) {
        // Any empty argument returns false without parsing.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(path) || TextUtils.isEmpty(defaultReturnKey)) {
            return false;
        }
        try {
            JSONObject request = new JSONObject(json);
            if (request.has(path)) {
                // For {"a":{"b":true}} with path "a" and key "b" this returns true; a missing key
                // gives false, and a non-object value under path throws JSONException, which is
                // caught below.
                return request.getJSONObject(path).optBoolean(defaultReturnKey);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "checkBooleanChildInParent JSONException");
        }
        return false;
    }
}
