/*
 * Launches a result intent in one of two ways, chosen by its "flag_is_fa" extra. Flagged intents
 * go through ActivityLauncher unless the device is in safe mode, where a toast is shown instead.
 * Unflagged intents start as ordinary activities.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import com.huawei.scanner.qrcodemodule.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QrCodeJumper : KoinComponent {

    /**
     * Returns false in safe mode and the launcher's result for flagged intents. Unflagged intents
     * return true.
     */
    fun doJumpResultActivity(intent: Intent, context: Context): Boolean {
        return if (IntentExtraUtil.getBooleanExtra(intent, "flag_is_fa", false)) {
            Logger.logInfo(TAG, "startAbilitySafely")
            if (context.packageManager.isSafeMode()) {
                val toast: RemoveDuplicateHwToast by inject()
                toast.showToast(context, R.string.three_app_jump_failed)
                return false
            } else {
                ActivityLauncher.startAbilitySafely(context, intent)
            }
        } else {
            Logger.logInfo(TAG, "startActivity")
            // An Activity context uses startActivityForResult with request code 0, so the result
            // comes back to it; other contexts cannot receive results and use startActivity.
            if (context is Activity) {
                context.startActivityForResult(intent, 0)
            } else {
                context.startActivity(intent)
            }
            true
        }
    }

    companion object {
        private const val TAG = "HandleBaseQrcodeProcessJump"
    }
}
