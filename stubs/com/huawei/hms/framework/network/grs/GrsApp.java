// Stand-in for the HMS GRS class com.huawei.hms.framework.network.grs.GrsApp (vendor SDK): the name
// of the app's route configuration.
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();
    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public void setAppConfigName(String name) {
        appConfigName = name;
    }

    public String getAppConfigName() {
        return appConfigName;
    }
}
