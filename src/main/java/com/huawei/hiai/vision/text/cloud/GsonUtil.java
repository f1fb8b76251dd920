package com.huawei.hiai.vision.text.cloud;

import com.google.gson.Gson;

public class GsonUtil {
    /**
     * A single Gson with default settings, created once when the class loads and shared by all
     * callers.
     */
    private static Gson gson = new Gson();

    private GsonUtil() {

    }

    /**
     * Use uniformly gson
     *
     * @return the shared Gson instance
     */
    public static Gson getGson() {
        return gson;
    }
}
