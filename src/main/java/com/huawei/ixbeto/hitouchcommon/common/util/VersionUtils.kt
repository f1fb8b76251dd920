/*
 * Compares dotted version names, and version codes, of installed packages against required
 * versions, and builds feature checks for the com.huawei.scanner package on top of those
 * comparisons. getVersionName and getLongVersionCode query PackageManager on every call, and the
 * public checks compare the parts they return. isHigherVersion and isLowerVersion each come as a
 * package-name overload that delegates to a list overload. Missing context, package or version
 * data gives false rather than an exception. Most checks also turn a non-numeric version part into
 * false by catching NumberFormatException.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import app.log.Logger
import kotlin.jvm.JvmStatic

object VersionUtils {
    private const val TAG = "VersionUtils"

    /**
     * Minimum number of dotted parts a version name must have before its first three parts are
     * indexed.
     */
    private const val VERSIONCODELEN = 3

    private const val VERSION_SMART_ASSISTANT_QUICK_SWITCH_B = 1

    private const val VERSION_B_3 = 3

    private const val VERSION_ITERATOR_12 = 12

    private const val VERSION_EMUI_9 = 9

    private val VERSION_EMUI_10 = arrayOf("10", "0", "0", "0")

    const val HIVISION_PACKAGE_NAME = "com.huawei.scanner"

    private val Q_VERSION_IDENTIFY_PARAM = arrayOf("10", "0", "4", "202")
    private val P_VERSION_IDENTIFY_PARAM = arrayOf("9", "1", "6", "201")

    /**
     * Required major, minor, revision and fourth part, in the order isAppVersionSupport expects.
     */
    private val VERSION_SMART_ASSISTANT = intArrayOf(9, 1, 16, 100)

    @JvmStatic
    val versionSmartAssistant: IntArray
        @Throws(CloneNotSupportedException::class)
        get() {
            // A copy is returned, so callers cannot change the shared array.
            return VERSION_SMART_ASSISTANT.clone()
        }

    @JvmStatic
    fun isAppVersionSupport(context: Context, versions: IntArray?, packageName: String): Boolean {
        if (Logger.logIfNull(TAG, context)) {
            return false
        }
        if (versions == null || versions.isEmpty()) {
            return false
        }

        // A three-part requirement places no limit on the fourth version part
        val appVersionValue = if (versions.size == VERSIONCODELEN) {
            Int.MIN_VALUE
        } else {
            // Requirements with more than three parts take their fourth value as the minimum for
            // the installed fourth part.
            versions[3]
        }
        try {
            val mversionName = getVersionName(context, packageName)

            if (mversionName.isNullOrEmpty() || mversionName.size < VERSIONCODELEN) {
                return false
            }
            if (isAppVersionSupportCodeList(versions, packageName, mversionName, appVersionValue)) {
                return true
            }
        } catch (e: NumberFormatException) {
            Logger.error(TAG, "NumberFormatException: ${e.message}")
        }
        Logger.logInfo(TAG, "${packageName}version do not support function.")
        return false
    }

    /**
     * Passes when the major parts are equal and the installed version is not lower part by part.
     * It also passes when the installed major part is greater, whatever the rest. A missing
     * installed fourth part counts as 0, so "9.1.16" fails a fourth-part requirement of 100.
     */
    private fun isAppVersionSupportCodeList(versions: IntArray, packageName: String, versionName: List<String>, appVersionValue: Int): Boolean {
        val main = versions[0]
        val sub = versions[1]
        val revise = versions[2]
        if (versionName[0].toInt() == main && (versionName[1].toInt() > sub || versionName[1].toInt() == sub &&
                (versionName[2].toInt() > revise || versionName[2].toInt() == revise &&
                        (versionName.getOrNull(3)?.toInt() ?: 0) >= appVersionValue))) {

            Logger.logInfo(TAG, "${packageName}version support function.")
            return true
        } else if (versionName[0].toInt() > main) {
            Logger.logInfo(TAG, "${packageName}version support function.")
            return true
        }
        return false
    }

    @JvmStatic
    fun isHigherVersion(context: Context?, packageName: String, versionParms: Array<String>): Boolean {
        if (Logger.logIfNull(TAG, context)) {
            return false
        }
        if (TextUtils.isEmpty(packageName)) {
            Logger.logInfo(TAG, "packageName is null")
            return false
        }

        val verCodeList = getVersionName(context, packageName)
        return this.isHigherVersion(context, verCodeList, versionParms)
    }

    @JvmStatic
    fun isHigherVersion(context: Context?, verCodeList: List<String>?, versionParms: Array<String>): Boolean {
        if (isVersionDataInvalid(context, verCodeList, versionParms)) {
            return false
        }
        val versionParmsList = versionParms.asList()
        val versionParmsListSize = versionParmsList.size
        if (verCodeList != null) {
            for (i in 0 until versionParmsListSize) {
                if ((verCodeList.getOrNull(i)?.toInt() ?: 0) > (versionParmsList[i]).toInt()) {
                    return true
                } else if ((verCodeList.getOrNull(i)?.toInt() ?: 0) != (versionParmsList[i]).toInt()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * A missing package, or an SDK below P, yields a code of -1, which fails any non-negative
     * target.
     */
    @JvmStatic
    fun isHigherVersionCode(context: Context, packageName: String, target: Long): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            Logger.logInfo(TAG, "packageName is null")
            return false
        }

        val versionCode = getLongVersionCode(context, packageName)
        return versionCode >= target
    }

    @JvmStatic
    fun isLowerVersion(context: Context?, packageName: String, versionParms: Array<String>): Boolean {
        if (Logger.logIfNull(TAG, context)) {
            return false
        }
        if (TextUtils.isEmpty(packageName)) {
            Logger.logInfo(TAG, "packageName is null")
            return false
        }

        val verCodeList = getVersionName(context, packageName)
        return isLowerVersion(context, verCodeList, versionParms)
    }

    @JvmStatic
    fun isLowerVersion(context: Context?, verCodeList: List<String>?, versionParms: Array<String>): Boolean {
        if (isVersionDataInvalid(context, verCodeList, versionParms)) {
            return false
        }
        val versionParmsList = versionParms.asList()
        if (verCodeList != null) {
            for (i in 0 until versionParmsList.size) {
                if ((verCodeList.getOrNull(i)?.toInt() ?: 0) > versionParmsList[i].toInt()) {
                    return false
                } else if ((verCodeList.getOrNull(i)?.toInt() ?: 0) != versionParmsList[i].toInt()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true, after logging the reason, for a null context, an empty requirement or an empty
     * installed list. The checks run in that order.
     */
    private fun isVersionDataInvalid(context: Context?, verCodeList: List<String>?, versionParms: Array<String>?): Boolean {
        when {
            context == null -> {
                Logger.logInfo(TAG, "context is null")
                return true
            }
            versionParms.isNullOrEmpty() -> {
                Logger.logInfo(TAG, "versionParms is null")
                return true
            }
            verCodeList.isNullOrEmpty() -> {
                Logger.logInfo(TAG, "verCodeList is null")
                return true
            }
            else -> return false
        }
    }

    private fun getVersionName(context: Context?, packageName: String): List<String>? {
        if (Logger.logIfNull(TAG, context)) {
            Logger.logInfo(TAG, "getVersionCode: context is null.")
            return null
        }

        var appInfo: PackageInfo? = null
        try {
            appInfo = context?.packageManager?.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "checkVisionVersionName func exception: ${e.message}")
        }

        if (appInfo == null) {
            Logger.logInfo(TAG, "getVersionCode: pInfo is null.")
            return null
        }

        val versionName = appInfo.versionName
        Logger.logInfo(TAG, "Vision version: $versionName")
        return versionName?.split(".")
    }

    private fun getLongVersionCode(context: Context, packageName: String): Long {
        if (Logger.logIfNull(TAG, context)) {
            Logger.logInfo(TAG, "getVersionCode: context is null.")
            return -1
        }

        var appInfo: PackageInfo? = null
        try {
            appInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, "func exception: " + e.message)
        }

        if (appInfo == null) {
            Logger.logInfo(TAG, "getVersionCode: pInfo is null.")
            return -1
        }
        var longVersionCode = -1L
        // longVersionCode exists only from API level P, so older devices keep -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            longVersionCode = appInfo.longVersionCode
        }
        Logger.logInfo(TAG, "getLongVersionCode: $longVersionCode")
        return longVersionCode
    }

    @JvmStatic
    fun hiVisionVersionCheckingForCodeScan(context: Context): Boolean {
        if (Logger.logIfNull(TAG, context)) {
            return false
        }

        try {
            val versionName = getVersionName(context, HIVISION_PACKAGE_NAME)
            if (!versionName.isNullOrEmpty() && versionName.size >= VERSIONCODELEN) {
                if (versionName[0].toInt() > VERSION_EMUI_9) {
                    Logger.logInfo(TAG, "Vision vsesion matched.")
                    return true
                }
                if (isNotSupportCodeScan(versionName)) {
                    return false
                }
                Logger.logInfo(TAG, "Vision vsesion matched.")
                return true
            }
        } catch (e: NumberFormatException) {
            Logger.error(TAG, "NumberFormatException: " + e.message)
        }

        return false
    }

    /**
     * Rejects a major part below 9, 9.0.x with x below 12, and 9.1.x with x below 3. So 9.0.12,
     * 9.1.3 and 9.2.0 are all accepted.
     */
    private fun isNotSupportCodeScan(versionName: List<String>): Boolean {
        when {
            (versionName[0].toInt() < VERSION_EMUI_9) -> {
                Logger.logInfo(TAG, "Vision vsesion not match.")
                return true
            }
            ((versionName[0].toInt() == VERSION_EMUI_9) &&
                    (versionName[1].toInt() == 0) && (versionName[2].toInt() < VERSION_ITERATOR_12)) -> {
                Logger.logInfo(TAG, "Vision vsesion not match.")
                return true
            }
            ((versionName[0].toInt() == VERSION_EMUI_9) &&
                    (versionName[1].toInt() == VERSION_SMART_ASSISTANT_QUICK_SWITCH_B) &&
                    (versionName[2].toInt() < VERSION_B_3)) -> {
                Logger.logInfo(TAG, "Vision vsesion not match.")
                return true
            }
            else -> return false
        }
    }

    @JvmStatic
    fun isApplicationExist(context: Context, packageName: String): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }

        if (Logger.logIfNull(TAG, context)) {
            return false
        }

        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled while their data
            // was kept, so those count as present.
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(TAG, e.message)
            return false
        }

        return true
    }

    @JvmStatic
    fun isHiVisionSupportCodeScan(context: Context) = isApplicationExist(context, HIVISION_PACKAGE_NAME) && hiVisionVersionCheckingForCodeScan(
            context)

    @JvmStatic
    fun isHigherHiVisionVersion(context: Context, major: Int, sub: Int, revise: Int): Boolean {
        if (Logger.logIfNull(TAG, context)) {
            return false
        }
        try {
            val versionName = getVersionName(context, HIVISION_PACKAGE_NAME)
            if (versionName.isNullOrEmpty() || versionName.size < VERSIONCODELEN) {
                return false
            }
            // Same ordering rule as isAppVersionSupportCodeList, but only three parts are
            // compared. Equal versions pass.
            if (versionName[0].toInt() == major && (versionName[1].toInt() > sub || versionName[1].toInt() == sub && versionName[2].toInt() >= revise)) {
                Logger.logInfo(TAG, "Vision version is matched.")
                return true
            } else if (versionName[0].toInt() > major) {
                Logger.logInfo(TAG, "Vision version is matched.")
                return true
            }
        } catch (e: NumberFormatException) {
            Logger.error(TAG, "NumberFormatException: " + e.message)
        }

        Logger.logInfo(TAG, "Vision version is not match.")
        return false
    }

    @JvmStatic
    fun isHiVisionSupportArObjectRecognize(context: Context): Boolean {
        return isApplicationExist(context, HIVISION_PACKAGE_NAME) && VersionUtils.isRecognizeShouldShow(context)
    }

    @JvmStatic
    fun isRecognizeShouldShow(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (isLowerVersion(context, HIVISION_PACKAGE_NAME, VERSION_EMUI_10) && isHigherVersion(context, HIVISION_PACKAGE_NAME, P_VERSION_IDENTIFY_PARAM)) {
            Logger.logInfo(TAG, "9.x hivision satisfy requirement for show recognize button")
            return true
        } else if (isHigherVersion(context, HIVISION_PACKAGE_NAME, Q_VERSION_IDENTIFY_PARAM)) {
            Logger.logInfo(TAG, "10.x hivision satisfy requirement for show recognize button")
            return true
        }

        return false
    }
}
