package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Whether an app is installed on this device.
 */
class AppInstallChecker {
    fun isInstalled(packageName: String): Boolean =
        PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), packageName)
}
