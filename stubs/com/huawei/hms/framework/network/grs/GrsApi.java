// Stand-in for the HMS GRS class com.huawei.hms.framework.network.grs.GrsApi (vendor SDK): the
// static form of GrsClient.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsApi {
    public static int grsSdkInit(Context context, GrsBaseInfo baseInfo) {
        return 0;
    }

    public static boolean forceExpire() {
        return true;
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        return GrsClient.route(serviceName, key);
    }
}
