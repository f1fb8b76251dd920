package com.huawei.hag.abilitykit.proguard

import android.app.AlertDialog
import android.content.Context

/**
 * The app's alert dialog: a plain Android alert dialog over the given screen.
 */
class AppAlertDialog(context: Context) : AlertDialog(context)
