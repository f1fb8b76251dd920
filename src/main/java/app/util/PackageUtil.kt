/*
 * Compares package names, either with the app's own package or with a task's top activity, using
 * the null-tolerant TextUtils.equals.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils

object PackageUtil {
    @JvmStatic
    fun isCurrentPackage(context: Context, packageName: String): Boolean {
        return TextUtils.equals(context.packageName, packageName)
    }

    @JvmStatic
    fun isTopActivityPackage(
        taskInfo: ActivityManager.RunningTaskInfo,
        packageName: String,
    ): Boolean {
        // A task with no top activity gives null, which never equals the non-null packageName.
        return TextUtils.equals(taskInfo.topActivity?.packageName, packageName)
    }
}
