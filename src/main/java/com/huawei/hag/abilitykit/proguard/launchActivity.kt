package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher

/**
 * Starts the intent's activity; false when it can't be started.
 */
fun Context.launchActivity(intent: Intent): Boolean = ActivityLauncher.startActivitySafely(this, intent)
