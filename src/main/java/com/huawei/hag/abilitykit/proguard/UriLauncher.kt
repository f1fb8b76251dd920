package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.ActivityLauncher

/**
 * Opens a uri with the app that handles it.
 */
class UriLauncher(private val context: Context) {
    fun launch(uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return ActivityLauncher.startActivitySafely(context, intent)
    }
}
