/*
 * Decides whether the provider behind a URI's authority is acceptable. It resolves the authority
 * through the package manager and accepts the owning package if it has this app's signature or
 * carries the system flag.
 */
package com.huawei.scanner.basicmodule.util.provider

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

object ProviderChecker {
    @JvmStatic
    fun isRegisterInSystem(uri: Uri): Boolean {
        val authority = uri.authority
        val packageManager = BaseAppUtil.getContext().packageManager
        // Any lookup that returns null gives false: no provider for the authority, no application
        // info, or no package name.
        val providerInfo = packageManager.resolveContentProvider(authority.toString(), 0) ?: return false
        val applicationInfo = providerInfo.applicationInfo ?: return false
        val packageName = applicationInfo.packageName ?: return false
        val isSameSignature = packageManager.checkSignatures(BaseAppUtil.getContext().packageName, packageName) ==
                PackageManager.SIGNATURE_MATCH
        val isSystemApp = applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM
        return isSameSignature || isSystemApp
    }
}
