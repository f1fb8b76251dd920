/*
 * Opens a file manager app at a given directory by sending an explicit ACTION_VIEW intent with the
 * directory path as an extra. It picks one target package from a fixed order of candidates. It
 * does nothing when the context or path is missing, or when no candidate applies.
 */
package com.huawei.scanner.basicmodule.util.files

import android.content.Context
import android.content.Intent
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils

object HiDiskUtil {
    private const val TAG = "HiDiskUtil"

    private const val PATH_KEY = "curr_dir"

    private const val FILE_TYPE = "filemanager.dir/*"
    private const val HUAWEI_FILE_MANAGER = "com.huawei.filemanager"
    private const val HONOR_FILE_MANAGER = "com.hihonor.filemanager"
    private const val HUAWEI_FILE_MANAGER_LEGACY = "com.huawei.hidisk"

    fun callHiDisk(context: Context?, path: String?) {
        // A blank path also stops here, which covers the empty string FileHelper sends for a file
        // without a parent.
        if (context == null || path.isNullOrBlank()) {
            return
        }

        // Prefer the Huawei file manager, then Honor's on Honor devices, then the legacy HiDisk app
        val targetPackageName = if (PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), HUAWEI_FILE_MANAGER)) {
            HUAWEI_FILE_MANAGER
        } else {
            // The Honor package is chosen without an availability check, unlike the other two
            // candidates, so the launch itself must handle a missing app.
            if (ProductUtils.isNewHonorProduct()) {
                HONOR_FILE_MANAGER
            } else if (PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), HUAWEI_FILE_MANAGER_LEGACY)) {
                HUAWEI_FILE_MANAGER_LEGACY
            } else {
                Logger.error(TAG, "callHiDisk failed for no valid package")
                return
            }
        }

        Logger.info(TAG, "callHiDisk, raise: $targetPackageName")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            `package` = targetPackageName
            type = FILE_TYPE
        }
        // The extra carries the directory to open, not a file path.
        intent.putExtra(PATH_KEY, path)
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityLauncher.startActivitySafely(context, intent)
    }
}
