/*
 * Opens the ScannerActivity of the com.huawei.scanner package through an explicit intent, started
 * from the application context.
 */
package com.huawei.scanner.qrcodemodule.paycode.handler

import android.content.ComponentName
import android.content.Intent
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * HiVision 关联实体类
 */
class HiVisionHandler {
    companion object {
        private const val TAG = "HiVisionHandler"

        /**
         * Package and class name together form the ComponentName, so the intent targets exactly
         * this activity instead of being resolved by its action alone.
         */
        private const val VISION_SCANNER_ACTIVITY = "com.huawei.scanner.view.ScannerActivity"
        private const val VISION_PACKAGE_NAME = "com.huawei.scanner"
    }

    /**
     * HiVision 扫一扫
     */
    fun doHiVisionLaunchScan() {
        Logger.logInfo(TAG, "start doHiVisionLaunchScan")
        val intent = Intent()
        // NEW_TASK is needed because the launch uses the application context rather than an
        // Activity; CLEAR_TOP reuses an existing scanner instance in its task by removing
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.action = "com.huawei.scanner.action.QRCODE"
        // Marks the launch source with a fixed entrance value under this extra key.
        intent.putExtra("entrance_extra_key", "quicksettingsFourth")
        intent.component = ComponentName(VISION_PACKAGE_NAME, VISION_SCANNER_ACTIVITY)
        ActivityLauncher.startActivitySafely(BaseAppUtil.getContext(), intent)
    }
}
