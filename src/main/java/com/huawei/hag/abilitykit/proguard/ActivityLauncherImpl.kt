package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the app's own screens from the screen that asks, for a result or not.
 */
class ActivityLauncherImpl : ActivityLauncher {
    override fun launch(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }

    override fun startActivity(context: Context, intent: Intent) {
        app.util.ActivityLauncher.startActivitySafely(context, intent)
    }
}
