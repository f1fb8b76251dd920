package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher

/**
 * Reaches the system services of a Context.
 */
object SystemServiceUtil {

    /**
     * The service registered under the given name, or null when the context has none.
     */
    @JvmStatic
    fun getSystemService(context: Context, name: String): Any? = context.getSystemService(name)

    /**
     * Starts the activity; one that can't be started is logged instead of thrown.
     */
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent) {
        ActivityLauncher.startActivitySafely(context, intent)
    }

    /**
     * Starts the activity; false when it can't be started.
     */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent): Boolean = ActivityLauncher.startActivitySafely(context, intent)

    /**
     * The size in pixels of a dimension resource of the context.
     */
    @JvmStatic
    fun getDimensionPixelSize(context: Context, id: Int): Int = ActivityLauncher.getDimensionPixelSizeOf(context, id)
}
