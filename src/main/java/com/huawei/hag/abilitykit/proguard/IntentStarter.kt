package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.util.ActivityLauncher
import com.huawei.taokouling.R

/**
 * Starts the activity; false when it can't be started, with the "missing app" toast when asked
 * for.
 */
fun Context.tryStartIntent(intent: Intent, showToast: Boolean = false): Boolean {
    val started = ActivityLauncher.startActivitySafely(this, intent)
    if (!started && showToast) {
        Toast.makeText(this, R.string.ixbeto_missing_app_toast, Toast.LENGTH_SHORT).show()
    }
    return started
}

/**
 * Starts the activity; one that can't be started is only logged.
 */
fun Context.startIntentSafely(intent: Intent) {
    tryStartIntent(intent)
}
