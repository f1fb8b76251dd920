// Stand-in for the HMS network kit class com.huawei.hms.network.api.advance.AdvanceNetworkKit
// (vendor SDK): actions on the kit's cached connection data, of which there is none here.
package com.huawei.hms.network.api.advance;

public class AdvanceNetworkKit {
    private static final AdvanceNetworkKit INSTANCE = new AdvanceNetworkKit();

    public static AdvanceNetworkKit getInstance() {
        return INSTANCE;
    }

    public void doAction(String action) {
    }
}
