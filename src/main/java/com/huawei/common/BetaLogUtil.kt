/*
 * Deletes the runtime logs under the "Beta" folder of the app's external files directory whenever
 * the installed version code changes. clearBetaLog moves to the IO dispatcher and asks
 * isVersionUpdated, which compares the installed code with the one saved in preferences and saves
 * the new one. If they differ, deleteDirectory walks the folder. A first run reads the default -1
 * and counts as a change.
 */
package com.huawei.common

import android.content.Context
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent

/**
 * 检测应用版本，版本变动时，删除Beta目录下运行时日志文件
 */
object BetaLogUtil : KoinComponent {

    private const val TAG = "BetaLogUtil"
    private const val CURRENT_VERSION_CODE_KEY = "current_version_code"

    /**
     * Execute clear beta log operation.
     *
     * @param context the scope to get files directory, this can be activity context/application context
     */
    @JvmStatic
    suspend fun clearBetaLog(context: Context) {
        // Preference access and the file walk block, so the whole body runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            Logger.info(TAG, "clearBetaLog called !")
            if (isVersionUpdated(context)) {
                try {
                    val filePath = File(context.getExternalFilesDir(null), "Beta").toString()
                    deleteDirectory(filePath)
                } catch (exception: IOException) {
                    Logger.error(TAG, "Clear failed !")
                }
            }
        }
    }

    private fun deleteDirectory(path: String) {
        Logger.debug(TAG, "path = $path")
        val dir = File(path)
        if (dir.exists() && dir.isDirectory) {
            val tempList: Array<String> = dir.list()
            for (file in tempList) {
                // Avoids a doubled separator, e.g. "/x/Beta/" + "a.log" versus "/x/Beta" + "/" +
                // "a.log".
                val temp = if (path.endsWith(File.separator)) {
                    File(path + file)
                } else {
                    File(path + File.separator + file)
                }
                if (temp.isFile) {
                    Logger.debug(TAG, "DELETE -> $temp")
                    temp.delete()
                }
                // Subfolders are entered recursively, but only files are deleted, so the directory
                // entries themselves remain.
                if (temp.isDirectory) {
                    deleteDirectory("$path/$file")
                }
            }
        }
    }

    private fun isVersionUpdated(context: Context): Boolean {
        val currentVersionCode: Int = PackageManagerUtil.getVersionCode(context, context.packageName)
        val oldVersionCode: Int = PreferenceUtil.readInt(CURRENT_VERSION_CODE_KEY, -1, context)
        Logger.info(TAG, "currentVersionCode: $currentVersionCode, oldVersionCode: $oldVersionCode")

        return if (oldVersionCode == currentVersionCode) {
            false
        } else {
            // Saving before returning makes the cleanup happen once per version: saved 5 and
            // installed 6 writes 6 and returns true, and the next call returns false.
            PreferenceUtil.writeInt(CURRENT_VERSION_CODE_KEY, currentVersionCode, context)
            true
        }
    }
}
