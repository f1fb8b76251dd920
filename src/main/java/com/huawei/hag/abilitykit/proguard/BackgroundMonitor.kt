package com.huawei.hag.abilitykit.proguard

import android.app.ActivityManager

/**
 * Whether this app's process is in the background, from the process importance the system gives.
 */
class BackgroundMonitor {
    fun isInBackground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
