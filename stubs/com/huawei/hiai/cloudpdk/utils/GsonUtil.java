// Stand-in for the HiAI cloud plugin kit's Gson holder (vendor SDK served by no registry).
package com.huawei.hiai.cloudpdk.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
