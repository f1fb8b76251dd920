/*
 * Stand-in for the client of the device distribution service (a system service of the vendor ROM
 * that shares this phone's HMS client information with the skill distribution cases). This machine
 * has no such service: it is available only on a device started with -Dstart.distribution=true, and
 * gives no client information.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

public class DisClient {
    public DisClient(Context context) {
    }

    public boolean isAvailable() {
        return Boolean.getBoolean("start.distribution");
    }

    public String requestHwClientInfo() {
        return null;
    }
}
