package com.huawei.hiai.ocrcommon.utils;

import android.content.Context;

/**
 * 环境工具类
 *
 */
public class EnvironmentUtil {
    /**
     * Both contexts stay null until their setters run. Nothing here synchronizes access across
     * threads.
     */
    private static Context sAppContext;
    private static Context sProviderContext;

    private EnvironmentUtil() {
    }

    /**
     * 获取应用级 Context，如果为null 就返回 provider上下文
     *
     * @return Application情景
     */
    public static Context getAppContext() {
        // Falls back to the provider context, so this can still return null if neither was set.
        return (null == sAppContext) ? getProviderContext() : sAppContext;
    }

    /**
     * get provider context
     *
     * @return context info
     */
    public static Context getProviderContext() {
        return sProviderContext;
    }

    /**
     * set app application context
     *
     * @param appContext context
     */
    public static void setAppContext(Context appContext) {
        sAppContext = appContext;
    }

    /**
     * set provider context
     *
     * @param providerContext context
     */
    public static void setProviderContext(Context providerContext) {
        sProviderContext = providerContext;
    }
}
