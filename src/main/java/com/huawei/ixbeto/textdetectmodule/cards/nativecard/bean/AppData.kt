/*
 * Bundles an app's package name, deep link and URL, and decides whether that deep link can be
 * opened on this device.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker

data class AppData(
    val packageName: String,
    val deepLink: String,
    val url: String
) {

    fun isSupportDeepLink(context: Context): Boolean {
        // Short-circuits: the installed-package lookup runs only when deepLink and packageName are
        // both non-blank, and url is never consulted.
        return !CardTextUtils.isBlank(deepLink) && !CardTextUtils.isBlank(packageName) && PackageInstallChecker.isPackageInstalled(context, packageName)
    }
}
