package com.huawei.hiai.ocrcommon.utils;

import com.google.gson.Gson;

/**
 * gson utils
 *
 */
public class GsonUtil {

    /**
     * One shared instance; Gson is thread-safe, so callers must not reconfigure it.
     */
    private static Gson sGson = new Gson();

    private GsonUtil() {
    }

    /**
     * get gson instance
     *
     * @return instance
     */
    public static Gson getGson() {
        return sGson;
    }
}
