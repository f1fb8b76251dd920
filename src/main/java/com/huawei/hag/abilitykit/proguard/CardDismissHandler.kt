package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.log.Logger

/**
 * Opens an installed app by its package name; false when it has no launch entry.
 */
class CardDismissHandler {
    fun launchApp(context: Context, packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            Logger.warn(TAG, "no launch entry: $packageName")
            return false
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    companion object {
        private const val TAG = "CardDismissHandler"
    }
}
