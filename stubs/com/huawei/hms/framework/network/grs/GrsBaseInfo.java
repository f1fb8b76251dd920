// Stand-in for the HMS GRS (global route service) query info (vendor SDK served by no registry): the app and country
// a route is asked for.
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String appName;

    private String serCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
