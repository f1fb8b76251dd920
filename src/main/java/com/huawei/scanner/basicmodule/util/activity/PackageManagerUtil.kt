/*
 * Wraps PackageManager lookups for other packages. It reads version name and code, ApplicationInfo
 * and its metadata, and checks whether an app is installed, enabled, system-flagged or signed like
 * the calling app. Most queries catch NameNotFoundException, log it and fall back to an empty
 * string, zero, null or false, so callers test for those values instead of catching.
 * isAppAvailable combines a PackageInfo lookup with isAppEnable, and both
 * getPackageWithCloudPackageString and isEmailAvailable build on isAppAvailable. The remaining
 * helpers classify package names, resolve intents against activities and hold a few package-name
 * constants.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils

import app.log.Logger
import app.util.StringUtil

import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * 包管理相关工具
 *
 */
@Suppress("TooManyFunctions")
object PackageManagerUtil {
    // 应用包名
    const val BAIDU_PACKAGE_NAME = "com.baidu.searchbox"

    const val FASTAPP_PACKAGE_NAME = "com.huawei.fastapp"

    const val MEITUAN_PACKAGE_NAME = "com.sankuai.meituan"

    const val JINGDONG_PACKAGE_NAME = "com.jingdong.app.mall"

    private const val VMALL_PACKAGE_NAME = "com.vmall.client"

    private const val MUSIC_PACKAGE_NAME = "com.android.mediacenter"

    private const val HW_PACKAGE_NAME = "com.huawei"

    private const val TAG = "PackageManagerUtil"

    /**
     * 根据packageName判断获得app版本号
     *
     * @return 版本号
     */
    @JvmStatic
    fun getAppVersionName(
        context: Context?,
        packageName: String?,
    ): String {
        var appVersionName = ""
        // Null, empty or whitespace-only names return the empty string without any query, which is
        // the same result as a package whose versionName is null.
        if (context == null || packageName == null || packageName.isBlank()) {
            return appVersionName
        }
        // Flags 0 is enough because versionName and versionCode are filled without extra flags.
        // The elvis branch runs only when the lookup itself returned null, since the let block
        // yields Unit.
        getPackageInfoByFlag(context, packageName, 0)?.let {
            appVersionName = it.versionName ?: ""
        } ?: Logger.error(TAG, "appVersionName is null.")
        return appVersionName
    }

    /**
     * 根据packageName获取versionCode
     *
     * @param context context
     * @param packageName packageName
     * @return versionCode
     */
    @JvmStatic
    fun getVersionCode(
        context: Context?,
        packageName: String?,
    ): Int {
        // Zero is the fallback for both bad input and a missing package, so a caller cannot tell
        // either case from a real version code of 0.
        var code = 0
        if (context == null || packageName.isNullOrBlank()) {
            return code
        }
        getPackageInfoByFlag(context, packageName, 0)?.let {
            // This reads the deprecated int versionCode, which on newer platforms holds only the
            // lower 32 bits of the long version code.
            code = it.versionCode
        } ?: Logger.error(TAG, "versionCode is null.")
        return code
    }

    /**
     * 根据packageName和flag获取ApplicationInfo
     *
     * @param context context
     * @param packageName packageName
     * @param flags flags
     * @return ApplicationInfo，找不到时为null
     */
    @JvmStatic
    fun getApplicationInfoFromPackageManagerByFlag(
        context: Context,
        packageName: String,
        flags: Int,
    ): ApplicationInfo? {
        try {
            // Empty names are rejected before the PackageManager is touched. A
            // NameNotFoundException from the lookup also becomes null, so null covers both cases.
            if (StringUtil.isNullOrEmpty(packageName)) {
                Logger.error(TAG, "packageManager is null.")
                return null
            }
            var packageManager: PackageManager? = context.packageManager
            if (packageManager == null) {
                Logger.error(TAG, "packageManager is null.")
                return null
            }
            // flags is passed through unchanged, so a caller that wants metaData must include
            // GET_META_DATA, as getMetaDataByPackageName does.
            return packageManager.getApplicationInfo(packageName, flags)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, String.format(Locale.ENGLISH, "PackageManager.NameNotFoundException"))
            return null
        }
    }

    /**
     * 获取应用的metaData
     *
     * @param context context
     * @param packageName packageName
     * @return metaData，获取不到时为null
     */
    @JvmStatic
    fun getMetaDataByPackageName(
        context: Context,
        packageName: String,
    ): Bundle? {
        if (StringUtil.isNullOrEmpty(packageName)) {
            Logger.error(TAG, "context or packageName is null.")
            return null
        }

        // A failed lookup and a package that declares no meta-data both end in a null Bundle.
        getApplicationInfoFromPackageManagerByFlag(context, packageName, PackageManager.GET_META_DATA)?.let {
            return it.metaData
        }
        return null
    }

    /**
     * 根据标志获取packageInfo
     * @param context context
     * @param packageName package
     * @param flags    flags
     * @return packageInfo
     */
    @JvmStatic
    fun getPackageInfoByFlag(
        context: Context,
        packageName: String,
        flags: Int,
    ): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            // There is no name check here; getAppVersionName and getVersionCode filter out blank
            // names before they call this.
            if (context.packageManager == null) {
                Logger.error(TAG, "packageManager is null.")
                return packageInfo
            }
            packageInfo = context.packageManager.getPackageInfo(packageName, flags)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "getVersionCode:" + e.message)
        }
        return packageInfo
    }

    /**
     * 判断应用是否存在
     * @param context context
     * @param packageName 包名
     * @return app是否存在
     */
    @JvmStatic
    fun isAppAvailable(
        context: Context?,
        packageName: String?,
    ): Boolean {
        if (context == null || packageName.isNullOrBlank()) {
            return false
        }
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "isAppAvailable NameNotFoundException")
        }
        // An installed but disabled package counts as unavailable, because isAppEnable does a
        // second lookup and requires ApplicationInfo.enabled.
        return packageInfo != null && isAppEnable(context, packageName)
    }

    /**
     * 应用是否还可以用
     *
     * @param context context
     * @param packageName package
     * @return 应用是否还可用
     */
    @JvmStatic
    fun isAppEnable(
        context: Context?,
        packageName: String?,
    ): Boolean {
        if (context == null || packageName.isNullOrBlank()) {
            return false
        }
        var info: ApplicationInfo? = null
        try {
            info = context.packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "isAppEnable NameNotFoundException")
        }
        return info?.enabled ?: false
    }

    /**
     * 应用是否已安装
     *
     * @param context context
     * @param packageName package
     * @return 应用是否已安装
     */
    fun isAppInstalled(
        context: Context?,
        packageName: String?,
    ): Boolean {
        if (context == null || packageName.isNullOrBlank()) {
            return false
        }
        var info: ApplicationInfo? = null
        try {
            info = context.packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "isAppInstalled NameNotFoundException")
        }
        // Unlike isAppEnable, this counts a disabled package as installed, since it tests only
        // whether ApplicationInfo was found.
        return info != null
    }

    /**
     * 检测应用是否为系统应用或与当前应用签名一致
     * @param context context
     * @param packageName 包名
     * @return 应用是否可用并且有效
     */
    @JvmStatic
    fun checkAppValid(
        context: Context?,
        packageName: String?,
    ): Boolean {
        if (context == null || packageName == null) {
            return false
        }
        // Either check is enough: a system-flagged app passes whatever its signature, and a
        // non-system app passes when its signature matches this app's.
        return isSystemApp(context, packageName) || isPlatformSignature(context, packageName)
    }

    /**
     * 检测应用签名是否与当前应用一致
     * @param context context
     * @param packageName 包名
     * @return 应用是否是平台签名
     */
    @JvmStatic
    fun isPlatformSignature(
        context: Context?,
        packageName: String?,
    ): Boolean {
        // Compares the signatures of the calling app (context.packageName) with the target. Any
        // result other than SIGNATURE_MATCH gives false, including the code for an unknown
        // package.
        return context != null && packageName != null &&
            context.packageManager.checkSignatures(context.packageName, packageName) ==
            PackageManager.SIGNATURE_MATCH
    }

    /**
     * 检测是否是系统应用
     * @param context context
     * @param packageName 包名
     * @return 应用是否是系统应用
     */
    @JvmStatic
    fun isSystemApp(
        context: Context?,
        packageName: String?,
    ): Boolean {
        if (context == null || packageName == null) {
            return false
        }
        try {
            var pm: PackageManager? = context.packageManager ?: return false
            val info = pm!!.getApplicationInfo(packageName, 0) ?: return false
            // FLAG_SYSTEM is the lowest bit (value 1), so the mask leaves either 0 or 1, and
            // comparing with 1 tests that bit.
            return info.flags and (ApplicationInfo.FLAG_SYSTEM) == 1
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "isSystemApp name not found")
            return false
        }
    }

    /**
     * 判断是否为第三方应用（排除华为、商城及音乐应用）
     *
     * @param packageName 包名
     * @return 是否为第三方应用
     */
    @JvmStatic
    fun isThirdPartyApp(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        // A name counts as non-third-party if it contains HW_PACKAGE_NAME anywhere, not only as a
        // prefix, or if it exactly equals the VMALL or MUSIC constant. A null or empty name
        // returns false.
        return !((packageName.contains(HW_PACKAGE_NAME) ||
            packageName == VMALL_PACKAGE_NAME) ||
            packageName == MUSIC_PACKAGE_NAME)
    }

    /**
     * 根据云侧字符串获取相应的包名
     * 云侧字符串可包含以逗号分隔的多个包名，取前两个中第一个可用的
     * @param context context
     * @param cloudPackageString 云侧ActionString
     * @return 不确定的或可用的包名
     */
    @JvmStatic
    fun getPackageWithCloudPackageString(
        context: Context?,
        cloudPackageString: String?,
    ): String {
        // The input comes back unchanged when it has no comma, and also when neither of the first
        // two entries is available.
        if (context == null || cloudPackageString == null || cloudPackageString.isBlank()) {
            return ""
        }
        // 只有单一包名，直接作为解析结果返回
        if (!cloudPackageString.contains(",")) {
            return cloudPackageString
        }
        // 格式不标准，直接作为解析结果返回
        val packageList = cloudPackageString.split(",")
        if (packageList.size < 2) {
            return cloudPackageString
        }
        // 不确定哪个包名可用，逐一排查
        val result = packageList.subList(0, 2)
        for (packageName in result) {
            Logger.debug(TAG, "packageName:" + packageName)
            if (!TextUtils.isEmpty(packageName) && isAppAvailable(context, packageName)) {
                return packageName
            }
        }
        return cloudPackageString
    }

    /**
     * intent 是否包含activity
     *
     * @param context context
     * @param intent intent
     * @return 是否有Activity支持该intent
     */
    @JvmStatic
    fun hasActivitySupportForIntent(
        context: Context?,
        intent: Intent?,
    ): Boolean {
        var ret = false
        if (context == null || intent == null) {
            return false
        }
        val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
        // Returns true when at least one activity resolves the intent. Because the flags are 0,
        // matches are not limited to default-category activities.
        if (resolveInfoList != null && resolveInfoList.isNotEmpty()) {
            ret = true
        }
        return ret
    }

    /**
     * 判断Action Page是否存在
     * @param context context
     * @param packageName 包名
     * @param action Action名字
     * @return Action Page是否存在
     */
    @JvmStatic
    fun isActivityPageExist(
        context: Context?,
        packageName: String,
        action: String,
    ): Boolean {
        val intent = Intent()
        intent.`package` = packageName
        intent.action = action
        // A null context gives false. The intent is pinned to packageName, so an activity in
        // another package that handles the same action does not count.
        val info = context?.packageManager?.let { pm -> pm.resolveActivity(intent, 0) }
        return info != null
    }

    /**
     * 是否有可用的邮件应用
     *
     * @param context context
     * @return 邮件应用是否可用
     */
    @JvmStatic
    fun isEmailAvailable(context: Context): Boolean {
        // Checks three fixed email package names in order and stops at the first one that is
        // installed and enabled.
        return isAppAvailable(context, "com.android.email") ||
            isAppAvailable(context, "com.huawei.email")
            || isAppAvailable(context, "com.hihonor.email")
    }
}
