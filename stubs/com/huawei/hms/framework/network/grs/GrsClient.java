// Stand-in for the HMS GRS client (vendor SDK; the route server can't be had). A route (service name + key) comes from
// the settings: the system property "grs.<service>.<key>", else "grs.url", which points at this machine's server
// stand-in. Without a setting the route is empty, as an unknown route is.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsClient {
    /** The code an unknown route fails with. */
    public static final int ROUTE_NOT_FOUND = -1;

    private final GrsBaseInfo grsBaseInfo;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.grsBaseInfo = grsBaseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return System.getProperty("grs." + serviceName + "." + key, System.getProperty("grs.url", ""));
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        String url = synGetGrsUrl(serviceName, key);
        if (url.isEmpty()) {
            callBack.onCallBackFail(ROUTE_NOT_FOUND);
        } else {
            callBack.onCallBackSuccess(url);
        }
    }

    /** Routes are not cached here, so there is nothing to expire. */
    public void forceExpire() {
    }
}
