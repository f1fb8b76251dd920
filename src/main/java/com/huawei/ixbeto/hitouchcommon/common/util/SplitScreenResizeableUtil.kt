/*
 * Decides whether the task now running for a package may enter split-screen. isSupportSplitScreen
 * fetches the multi-window control lists and the package's running task, then resolves that task's
 * top activity for the current user. It then checks the resolved package first against the
 * whitelist. Failing that, it checks whether the activity is resizeable and not blacklisted.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import app.log.Logger
import com.huawei.android.app.ActivityManagerEx
import com.huawei.android.content.pm.PackageManagerEx

object SplitScreenResizeableUtil {
    private const val TAG = "SplitScreenResizeableUtil"

    /**
     * Passing both direct-boot flags lets the activity resolve whether or not it is marked
     * direct-boot aware.
     */
    private fun getResolveInfo(context: Context, name: ComponentName?): ResolveInfo? {
        val intent = Intent().apply {
            component = name
        }
        return PackageManagerEx.resolveActivityAsUser(context.packageManager, intent,
            (PackageManager.MATCH_DIRECT_BOOT_AWARE or PackageManager.MATCH_DIRECT_BOOT_UNAWARE),
            CommonUtils.getCurrentUserId())
    }

    private fun isBlacklistContainPkg(map: Bundle, pkgName: String): Boolean {
        // A missing key, or a value that is not an ArrayList, counts as not listed.
        val isListed = (map["blacklist"] as? ArrayList<*>)?.contains(pkgName) ?: false
        Logger.logInfo(TAG, "isBlacklistContainPkg $pkgName: $isListed")
        return isListed
    }

    private fun isWhitelistContainPkg(map: Bundle, pkgName: String): Boolean {
        val isListed = (map["whitelist"] as? ArrayList<*>)?.contains(pkgName) ?: false
        Logger.logInfo(TAG, "isWhitelistContainPkg $pkgName: $isListed")
        return isListed
    }

    /**
     * 是否支持分屏
     * @param context 上下文
     * @param pkgName 包名
     * @return boolean true表示支持，false表示不支持
     */
    fun isSupportSplitScreen(context: Context, pkgName: String?): Boolean {
        // Any missing piece (no control lists, no running task, or an unresolvable top activity)
        // makes the answer false.
        val map = ActivityManagerExUtil.getHwMultiWindowAppControlLists() ?: return false
        val info: ActivityManager.RunningTaskInfo =
                ActivityManagerExUtil.getRunningTaskInfoByPackage(pkgName) ?: return false
        val resolveInfo: ResolveInfo = getResolveInfo(context, info.topActivity) ?: return false
        // The lists are checked with the resolved activity's package, not with the pkgName
        // argument.
        val packageName = resolveInfo.activityInfo.packageName
        // A whitelisted package is accepted even if it is also blacklisted or not resizeable.
        if (isWhitelistContainPkg(map, packageName)) {
            Logger.logInfo(TAG, "$packageName isSupportSplitScreen true")
            return true
        }
        if (ActivityManagerEx.isResizeable(resolveInfo.activityInfo) &&
                !isBlacklistContainPkg(map, packageName)) {
            Logger.logInfo(TAG, "$packageName isSupportSplitScreen true")
            return true
        }
        Logger.logInfo(TAG, "$packageName isSupportSplitScreen false")
        return false
    }
}
