/*
 * Wraps Settings.Global writes for int, long and string values, turning a SecurityException
 * (thrown when the app lacks permission to write global settings) into a logged error and a false
 * result, so callers get one boolean for success.
 */
package app.util

import android.content.Context
import android.provider.Settings
import app.log.Logger

object GlobalSettingsUtil {

    @JvmStatic
    fun putInt(context: Context, name: String, value: Int): Boolean {
        try {
            // Returns the provider's own result; true means the value was stored.
            return Settings.Global.putInt(context.contentResolver, name, value)
        } catch (e: SecurityException) {
            // Only SecurityException is caught; any other exception reaches the caller.
            Logger.logError("SettingsGlobalUtil", "putInt SecurityException:" + e.message)
        }
        return false
    }

    @JvmStatic
    fun putLong(context: Context, name: String, value: Long): Boolean {
        try {
            return Settings.Global.putLong(context.contentResolver, name, value)
        } catch (e: SecurityException) {
            Logger.logError("SettingsGlobalUtil", "putLong SecurityException:" + e.message)
        }
        return false
    }

    @JvmStatic
    fun putString(context: Context, name: String, value: String?): Boolean {
        try {
            // A null value is passed straight to the provider.
            return Settings.Global.putString(context.contentResolver, name, value)
        } catch (e: SecurityException) {
            Logger.logError("SettingsGlobalUtil", "putString SecurityException:" + e.message)
        }
        return false
    }

}
