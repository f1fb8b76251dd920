package com.huawei.hag.abilitykit.proguard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.log.Logger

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
     * Starts the activity; one that no installed app handles is logged instead of thrown.
     */
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("SystemServiceUtil", "no activity for ${intent.action ?: intent.component}")
        }
    }

    /**
     * Starts the activity; false when no installed app handles it.
     */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.error("SystemServiceUtil", "no activity for ${intent.action ?: intent.component}")
            false
        }
    }
}
