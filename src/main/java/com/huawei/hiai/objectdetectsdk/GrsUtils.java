/*
 * Resolves a service address through one lazily created GRS client shared by all callers,
 * returning an empty string if the client cannot be built.
 */
package com.huawei.hiai.objectdetectsdk;

import android.content.Context;

import com.huawei.hiai.cloudpdk.utils.PdkLog;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

/**
 * Get URL
 *
 */
public class GrsUtils {
    private static final String TAG = GrsUtils.class.getSimpleName();

    private static GrsClient grsClient = null;

    /**
     * 从GRS中通过服务名和指定参数获取一个具体的地址
     *
     * @param context Context
     * @return Url
     */
    public static String getUrl(Context context, String serviceName, String appName) {
        // The client is built with the context of the first call that gets here; later calls reuse
        // it and ignore their own context.
        if (grsClient == null) {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            try {
                grsClient = new GrsClient(context, grsBaseInfo);
            } catch (NullPointerException e) {
                // The client stays null after this failure, so the next call tries to build it
                // again.
                PdkLog.e(TAG, "nullPointerException");
                return "";
            }
        }
        return grsClient.synGetGrsUrl(serviceName, appName);
    }
}
