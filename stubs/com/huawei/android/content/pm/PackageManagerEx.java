// Stand-in for the EMUI framework class com.huawei.android.content.pm.PackageManagerEx.
package com.huawei.android.content.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class PackageManagerEx {
    public static ResolveInfo resolveActivityAsUser(PackageManager pm, Intent intent, int flags, int userId) {
        return pm.resolveActivity(intent, flags);
    }
}
