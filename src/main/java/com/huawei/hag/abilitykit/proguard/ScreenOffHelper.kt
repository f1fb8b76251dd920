package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher

/**
 * Starts an activity from a bubble, a context outside any task.
 */
object ScreenOffHelper {
    fun startActivity(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityLauncher.startActivitySafely(context, intent)
    }
}
