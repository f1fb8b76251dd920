/*
 * Supplies device identifiers. getDeviceId prefers OsInfoUtil.getUdid and falls back to
 * OsInfoUtil.getSN, while getDeviceUdid returns the UDID only when isShouldUseUdid allows it.
 * getUuid creates a new random UUID on every call. isShouldUseUdid relies on getPackageInfo, which
 * turns a missing package into null.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.AndroidRuntimeException

import app.log.Logger
import app.util.StringUtil

import java.util.UUID

import kotlin.jvm.JvmStatic

/**
 * 设备id
 *
 */
object DeviceIdUtil {
    private const val TAG = "CommonUtil"

    private const val PACKAGE_NAME_HIACTION = "com.huawei.hiaction"

    // 支持UDID的HiAction起始版本号
    private const val FIRST_UDID_HIACTION_VERSION_CODE = 100000203

    /**
     * 获取设备id，优先使用udid，否则使用SN
     *
     */
    @JvmStatic
    fun getDeviceId(): String {
        var deviceId = OsInfoUtil.getUdid()
        // The SN fallback is used whenever StringUtil.isNullOrEmpty reports the UDID as null or
        // empty.
        if (!StringUtil.isNullOrEmpty(deviceId)) {
            return deviceId
        } else {
            deviceId = OsInfoUtil.getSN()
            return deviceId
        }
    }

    /**
     * 获取设备udid，不满足使用条件时返回空串
     * @param context context
     * @return udid
     */
    @JvmStatic
    @Throws(AndroidRuntimeException::class)
    fun getDeviceUdid(context: Context): String {
        // Returns the empty string, not the SN, when the UDID may not be used, so callers must
        // handle an empty result.
        if (!isShouldUseUdid(context)) {
            Logger.logInfo(TAG, "isShouldUseUdid return false!")
            return ""
        }
        return OsInfoUtil.getUdid()
    }

    /**
     * 获得UUID
     *
     * @return String
     */
    @JvmStatic
    fun getUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Allows the UDID when the running app is HiAction itself, or when HiAction is installed at or
     * above the minimum version. If the app's own PackageInfo cannot be resolved, the result is
     * false.
     */
    private fun isShouldUseUdid(context: Context): Boolean {
        val packageName = context.packageName
        val curPackageInfo = getPackageInfo(context, packageName)
        if (curPackageInfo == null) {
            Logger.error(TAG, "curPackageInfo is null")
            return false
        }
        // 当前App为HiAction，不需要再判断HiAction的版本号
        if (PACKAGE_NAME_HIACTION == curPackageInfo.packageName) {
            return true
        }
        Logger.debug(TAG, "this is not hiaction app")
        val hiactionPackageInfo = getPackageInfo(context, PACKAGE_NAME_HIACTION)
        if (hiactionPackageInfo == null) {
            // HiAction未安装
            Logger.error(TAG, "hiactionPackageInfo is null")
            return false
        }
        // A version code equal to FIRST_UDID_HIACTION_VERSION_CODE passes; only lower codes block
        // the UDID.
        if (hiactionPackageInfo.versionCode < FIRST_UDID_HIACTION_VERSION_CODE) {
            Logger.logInfo(TAG, "hiaction version code lower than the first vserion of carrying udid, can not use udid, still use sn!")
            return false
        }
        return true
    }

    /**
     * 获取指定包名的PackageInfo
     *
     * @param context context
     * @param packageName 包名
     * @return PackageInfo，找不到时为null
     */
    fun getPackageInfo(
        context: Context,
        packageName: String,
    ): PackageInfo? {
        // Uses flags 0, so only basic fields such as packageName and versionCode are filled. An
        // unknown package is logged and returns null.
        return try {
            var packageManager: PackageManager? = context.packageManager ?: return null
            packageManager!!.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "package name not found: $e")
            null
        }
    }
}
