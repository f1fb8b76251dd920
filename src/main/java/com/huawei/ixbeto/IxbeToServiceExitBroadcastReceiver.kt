/*
 * Handles an exit broadcast by reading its "userclick" string extra, mapping it to a reason
 * string, and passing that reason with the context to ServiceExitHelper.onExit.
 */
package com.huawei.ixbeto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ServiceExitHelper
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil

class IxbeToServiceExitBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "IxbeToServiceExitBroadcastReceiver"
        private const val USER_CLICK_KEY_EXTRA = "userclick"
        private const val MSG_VOICE = "voice"
        private const val MSG_CAMERA = "camera"
        private const val MSG_UNKNOWN = "null"
        private const val TRANSLATE_SERVICE_EXIT_PARAM = "recognition"
        private const val CAMERA_EXTRA_PARAM = "selfie"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.info(TAG, "ExitBroadcastReceiver onReceive")
        // A null intent returns early, so onExit is not called at all.
        if (intent == null) {
            return
        }
        // TextUtils.equals accepts a null from, which matches neither constant below.
        val from = IxbeToIntentExtraUtil.getStringExtra(intent, USER_CLICK_KEY_EXTRA)
        ServiceExitHelper.onExit(
            context,
            when {
                // For example, "recognition" maps to "voice" and "selfie" maps to "camera". Any
                // other value, including a missing extra, maps to the literal string "null", not a
                // Kotlin null.
                TextUtils.equals(TRANSLATE_SERVICE_EXIT_PARAM, from) -> MSG_VOICE
                TextUtils.equals(CAMERA_EXTRA_PARAM, from) -> MSG_CAMERA
                else -> MSG_UNKNOWN
            }
        )
    }
}
