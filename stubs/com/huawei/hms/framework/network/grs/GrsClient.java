// Stand-in for the HMS GRS client com.huawei.hms.framework.network.grs.GrsClient (vendor SDK): the
// route server is not reachable, so a service's address comes from a setting that points at this
// machine: the system property "grs.<service>.<key>", else "grs.<service>", else "grs.url"
// (default http://localhost:8080).
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsClient {
    static final int ERROR_NO_ROUTE = -1;

    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return route(serviceName, key);
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        String url = route(serviceName, key);
        if (url.isEmpty()) {
            callBack.onCallBackFail(ERROR_NO_ROUTE);
        } else {
            callBack.onCallBackSuccess(url);
        }
    }

    public boolean forceExpire() {
        return true;
    }

    static String route(String serviceName, String key) {
        String url = System.getProperty("grs." + serviceName + "." + key);
        if (url == null) {
            url = System.getProperty("grs." + serviceName);
        }
        if (url == null) {
            url = System.getProperty("grs.url", "http://localhost:8080");
        }
        return url;
    }
}
