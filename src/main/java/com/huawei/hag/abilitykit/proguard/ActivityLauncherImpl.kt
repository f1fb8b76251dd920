package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent

/**
 * Starts the app's own screens for a result, from the screen that asks.
 */
class ActivityLauncherImpl : ActivityLauncher {
    override fun launch(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
