/*
 * Clears log files and detects app version changes. deleteDirectory walks a directory tree,
 * deleting files and recursing into subfolders while leaving every folder in place; clearPath just
 * forwards to it. checkVersionUpdated compares the package's version code with one stored in
 * preferences and stores the new code on any change, so only the first call after a change returns
 * true; checkVersion forwards to it.
 */
package app.core

import android.content.Context
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import java.io.File

/**
 * BetaLog 日志清理工具类
 *
 * 提供日志目录的文件清理和应用版本更新检查。
 */
object BetaLogCleaner : KoinComponent {

    /**
     * 清理指定路径的日志目录
     *
     * 删除指定路径及其子目录下的所有文件。
     *
     * @param path 需要清理的日志目录路径
     */
    fun clearPath(path: String) {
        deleteDirectory(path)
    }

    /**
     * 检查应用版本是否已更新
     *
     * 比较当前应用版本号与上次记录的版本号，如果不同则表示版本已更新。
     *
     * @param context 应用上下文，用于获取版本信息
     * @return true 表示版本已更新，false 表示版本未更新
     */
    fun checkVersion(context: Context): Boolean {
        return checkVersionUpdated(context)
    }

    /**
     * 删除指定路径及其子目录下的所有文件
     *
     * 递归删除目录及子目录下的所有文件，但不删除任何目录本身。
     *
     * @param path 需要清理的目录路径
     */
    fun deleteDirectory(path: String) {
        Logger.logDebug("BetaLogUtil", "path = $path")
        val dirFile = File(path)
        // A missing path or a path that is a plain file is ignored rather than deleted.
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return
        }
        val files: Array<String> = dirFile.list()
        for (file in files) {
            // Avoids a doubled separator: with file "a.txt", both "/logs/" and "/logs" give
            // "/logs/a.txt".
            val tempFile = if (path.endsWith(File.separator)) {
                File(path + file)
            } else {
                File(path + File.separator + file)
            }
            if (tempFile.isFile) {
                Logger.logDebug("BetaLogUtil", "DELETE -> $tempFile")
                tempFile.delete()
            }
            // Subfolders are emptied recursively but kept; the recursive path always joins with
            // "/" regardless of a trailing separator.
            if (tempFile.isDirectory) {
                /* 删除子目录下的所有文件，只删除文件不删除目录本身 */
                deleteDirectory("$path/$file")
            }
        }
    }

    /**
     * 检查应用版本是否已更新
     *
     * 比较当前应用版本号与上次记录的版本号，如果不同则更新记录并返回 true。
     *
     * @param context 应用上下文，用于获取版本信息和读写偏好设置
     * @return true 表示版本已更新，false 表示版本未更新
     */
    fun checkVersionUpdated(context: Context): Boolean {
        val currentVersionCode = PackageManagerUtil.getVersionCode(context, context.packageName)
        // With -1 as the default when nothing is stored, a fresh install counts as updated on its
        // first check.
        val oldVersionCode = PreferenceUtil.readInt(
            "current_version_code", -1, context
        )
        Logger.logInfo("BetaLogUtil", "currentVersionCode: $currentVersionCode, oldVersionCode: $oldVersionCode")
        // Any difference, including a lower version code, counts as an update; the stored code is
        // overwritten so a repeat call returns false.
        return if (oldVersionCode != currentVersionCode) {
            PreferenceUtil.writeInt("current_version_code", currentVersionCode, context)
            true
        } else false
    }
}
