package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import com.huawei.android.app.ActivityManagerEx

/**
 * The window mode a screen is shown in, as the EMUI framework gives it (100 and 101 are its split
 * screen modes).
 */
object DisplayModeUtil {
    @JvmStatic
    fun getDisplayMode(activity: Activity): Int = ActivityManagerEx.getActivityWindowMode(activity)
}
