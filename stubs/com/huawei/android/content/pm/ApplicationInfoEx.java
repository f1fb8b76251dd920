// Stand-in for the EMUI framework class com.huawei.android.content.pm.ApplicationInfoEx: vendor
// application flags (none set on this device).
package com.huawei.android.content.pm;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoEx {
    private final ApplicationInfo info;

    public ApplicationInfoEx(ApplicationInfo info) {
        this.info = info;
    }

    public int getHwFlags() {
        return 0;
    }
}
