package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher

fun Context.startActivitySafely(intent: Intent): Boolean = ActivityLauncher.startActivitySafely(this, intent)
