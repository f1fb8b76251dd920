/*
 * Looks up installed package version codes and keeps the quick-app package version in
 * quickAppVersion. isLowQuickAppVersion refreshes that value before comparing it with the lowest
 * supported version. A package that is not installed yields -1, so it always counts as low.
 */
package com.huawei.scanner.basicmodule.util.business

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.log.Logger
import kotlin.jvm.JvmStatic

/**
 * 获取所调转的应用版本号
 *
 */
object QuickAppVersionUtil {
    private const val QUICK_APP_LOWEST_VERSION = 20201300L

    private const val ERROR_VERSION_CODE = -1L

    private const val TAG = "QuickAppVersionUtil"

    /**
     * Holds ERROR_VERSION_CODE until updateQuickAppVersion runs. It is overwritten on every
     * isLowQuickAppVersion call.
     */
    internal var quickAppVersion: Long = ERROR_VERSION_CODE

    /**
     * 快应用版本是否低于最低支持版本
     */
    @JvmStatic
    fun isLowQuickAppVersion(context: Context): Boolean {
        updateQuickAppVersion(context)
        val isLowQuickApp = quickAppVersion < QUICK_APP_LOWEST_VERSION
        Logger.logInfo(TAG, "isLowQuickAppVersion? $isLowQuickApp")
        return isLowQuickApp
    }

    /**
     * 获取指定包名的版本号
     */
    @JvmStatic
    fun getVersionCode(context: Context, packageName: String): Long {
        var packageInfo: PackageInfo? = null
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "checkVisionVersionName exception: ${e.message}")
        }

        // A missing package or a null package manager gives ERROR_VERSION_CODE instead of an
        // exception.
        return if (packageInfo == null) ERROR_VERSION_CODE else packageInfo.longVersionCode
    }

    @JvmStatic
    fun updateQuickAppVersion(context: Context) {
        Logger.logInfo(TAG, "updateQuickAppVersion")
        quickAppVersion = getVersionCode(context, "com.huawei.fastapp")
        Logger.logInfo(TAG, "updateQuickAppVersion: $quickAppVersion")
    }
}
