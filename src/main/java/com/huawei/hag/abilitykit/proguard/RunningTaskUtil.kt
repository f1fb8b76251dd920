package com.huawei.hag.abilitykit.proguard

import android.app.ActivityManager
import android.content.Context
import java.util.Optional

/**
 * The task in front.
 */
object RunningTaskUtil {
    @JvmStatic
    fun getTopRunningTask(context: Context): Optional<ActivityManager.RunningTaskInfo> {
        val manager = context.getSystemService(ActivityManager::class.java) ?: return Optional.empty()
        return Optional.ofNullable(manager.getRunningTasks(1).firstOrNull())
    }
}
