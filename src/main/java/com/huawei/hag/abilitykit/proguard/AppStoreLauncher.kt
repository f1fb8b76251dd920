package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.ActivityLauncher

/**
 * Opens an app's page in the app store.
 */
class AppStoreLauncher {
    fun openAppStore(context: Context, packageName: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return ActivityLauncher.startActivitySafely(context, intent)
    }
}
