package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent

/**
 * Starts the app's own screens for a result.
 */
interface ActivityLauncher {
    fun launch(activity: Activity, intent: Intent, requestCode: Int)
}
