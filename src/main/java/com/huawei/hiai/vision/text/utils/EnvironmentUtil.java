package com.huawei.hiai.vision.text.utils;

import android.content.Context;

/**
 * module environment util class
 *
 */
public class EnvironmentUtil {
    /**
     * Static fields hold the contexts for the life of the process; nothing here clears them.
     */
    private static Context sProviderContext;

    private static Context sAppContext;

    private EnvironmentUtil() {
    }

    /**
     * set App Context
     *
     * @param appContext app context
     */
    public static void setAppContext(Context appContext) {
        EnvironmentUtil.sAppContext = appContext;
    }

    /**
     * get app context
     *
     * @return app context
     */
    public static Context getAppContext() {
        // Falls back to the provider context when no app context was set. If neither is set, the
        // result is null.
        if (sAppContext == null) {
            return getProviderContext();
        }
        return sAppContext;
    }

    /**
     * get provider context like providerContext
     *
     * @return the provider context
     */
    public static Context getProviderContext() {
        return sProviderContext;
    }

    /**
     * set the provider context
     *
     * @param providerContext provider context
     */
    public static void setProviderContext(Context providerContext) {
        EnvironmentUtil.sProviderContext = providerContext;
    }
}
