package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the app's own screens, for a result or not.
 */
interface ActivityLauncher {
    fun launch(activity: Activity, intent: Intent, requestCode: Int)

    fun startActivity(context: Context, intent: Intent)
}
