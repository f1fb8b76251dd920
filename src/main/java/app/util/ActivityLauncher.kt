/*
 * Wraps Android launch calls for abilities, activities and services so that failures are logged
 * and turned into a false or null result rather than thrown. Two resource dimension lookups sit
 * alongside them. startAbilitySafely can add an install-on-demand extra to the intent before
 * passing it to IntentLauncher.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.log.Logger
import ability.form.proxy.IntentLauncher

object ActivityLauncher {
    /**
     * Returns the dimension converted to whole pixels, as getDimensionPixelSize rounds it.
     */
    fun getDimensionPixelSizeOf(context: Context, resourceId: Int): Int {
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Returns the dimension in pixels as a float, without rounding.
     */
    fun getDimensionOf(context: Context, resourceId: Int): Float {
        return context.resources.getDimension(resourceId)
    }


    // start ability, optionally requesting install on demand
    fun startAbilitySafely(
        context: Context,
        intent: Intent,
        isNeedInstallOnCommand: Boolean = false,
    ): Boolean {
        try {
            Logger.logInfo(
                "startAbilitySafely",
                "startAbilitySafely,isNeedInstallOnCommand:$isNeedInstallOnCommand"
            )
            if (isNeedInstallOnCommand) {
                // The extra is written into the caller's own intent, so it stays on that object
                // after this call returns.
                intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            }
            IntentLauncher.startAbility(context, intent)
        } catch (illegalArgument: IllegalArgumentException) {
            Logger.error("startAbilitySafely", "IllegalArgumentException, " + illegalArgument.message)
            return false
        } catch (error: IllegalStateException) {
            Logger.error("startAbilitySafely", "IllegalStateException, " + error.message)
            return false
        } catch (notFound: ActivityNotFoundException) {
            Logger.error("startAbilitySafely", "ActivityNotFoundException")
            return false
        } catch (exception: SecurityException) {
            Logger.error("startAbilitySafely", "SecurityException")
            return false
        } catch (illegalArgument: java.lang.RuntimeException) {
            Logger.error("startAbilitySafely", "RuntimeException")
            return false
        }
        // Reached only when the launch returned without throwing.
        return true
    }


    // start Activity, the external interface uses the same as startActivity
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent): Boolean {
        try {
            // Any RuntimeException from the launch, including ActivityNotFoundException and
            // SecurityException, becomes a false return.
            context.startActivity(intent)
        } catch (notFound: ActivityNotFoundException) {
            Logger.error("startActivitySafely", "ActivityNotFoundException")
            return false
        } catch (exception: SecurityException) {
            Logger.error("startActivitySafely", "SecurityException")
            return false
        } catch (illegalArgument: java.lang.RuntimeException) {
            Logger.error("startActivitySafely", "RuntimeException")
            return false
        }
        return true
    }

    /**
     * Returns the started service's component, or null when the start throws IllegalStateException
     * or SecurityException; any other exception still propagates.
     */
    fun startForegroundServiceSafely(context: Context, intent: Intent): ComponentName? {
        try {
            return context.startForegroundService(intent)
        } catch (error: IllegalStateException) {
            Logger.error("startForegroundServiceSafely", "IllegalStateException, " + error.message)
        } catch (exception: SecurityException) {
            Logger.error("startForegroundServiceSafely", "SecurityException")
        }
        return null
    }

    @JvmStatic
    fun startServiceSafely(context: Context, intent: Intent): ComponentName? {
        try {
            // IllegalStateException here usually means the platform refused to start a service
            // while the app is in the background; it yields null.
            return context.startService(intent)
        } catch (error: IllegalStateException) {
            Logger.error("startServiceSafely", "IllegalStateException, " + error.message)
        } catch (exception: SecurityException) {
            Logger.error("startServiceSafely", "SecurityException")
        }
        return null
    }
}
