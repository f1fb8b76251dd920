package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil

/**
 * Whether a package is installed on the device; the three names its callers use ask the same.
 */
object PackageInstallChecker {
    @JvmStatic
    fun isInstalled(context: Context?, packageName: String?): Boolean =
        PackageManagerUtil.isAppInstalled(context, packageName)

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean = isInstalled(context, packageName)

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean = isInstalled(context, packageName)
}
