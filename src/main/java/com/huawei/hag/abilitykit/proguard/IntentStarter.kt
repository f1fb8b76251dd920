package com.huawei.hag.abilitykit.proguard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.log.Logger
import com.huawei.taokouling.R

/**
 * Starts the activity; false when no installed app handles it, with the "missing app" toast when
 * asked for.
 */
fun Context.tryStartIntent(intent: Intent, showToast: Boolean = false): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Logger.error("IntentStarter", "no activity for ${intent.component ?: intent.action}")
        if (showToast) {
            Toast.makeText(this, R.string.ixbeto_missing_app_toast, Toast.LENGTH_SHORT).show()
        }
        false
    }
}

/**
 * Starts the activity; one that no installed app handles is only logged.
 */
fun Context.startIntentSafely(intent: Intent) {
    tryStartIntent(intent)
}
