/*
 * Reads the secure system setting "childmode_status" and reports child mode only when it equals 1.
 */
package com.huawei.scanner.basicmodule.util.device

import android.content.Context
import android.provider.Settings
import app.log.Logger

object ChildModeUtil {
    private const val TAG = "ChildModeUtil"

    private const val CHILD_MODE_STATUS = "childmode_status"

    private const val CHILD_MODE_ON = 1

    @JvmStatic
    fun isChildMode(context: Context): Boolean {
        var childMode: Int
        try {
            // getInt without a default throws when the key is absent; the catch logs it and treats
            // child mode as off.
            childMode = Settings.Secure.getInt(context.contentResolver, CHILD_MODE_STATUS)
        } catch (exception: Settings.SettingNotFoundException) {
            childMode = 0
            Logger.error(TAG, "Settings.SettingNotFoundException")
        }
        return childMode == CHILD_MODE_ON
    }
}
