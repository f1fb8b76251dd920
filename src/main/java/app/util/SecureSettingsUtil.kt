/*
 * Reads a Settings.Secure entry as text and parses it as an int, falling back to the default when
 * the key is absent or the text isn't an integer: "12" gives 12, "abc" logs and gives
 * defaultValue.
 */
package app.util

import android.content.Context
import android.provider.Settings
import app.log.Logger

object SecureSettingsUtil {

    fun getInt(key: String, context: Context, defaultValue: Int): Int {
        val storedValue = Settings.Secure.getString(context.contentResolver, key)
        return try {
            storedValue?.toInt() ?: defaultValue
        } catch (e: NumberFormatException) {
            Logger.logError("SettingsSecureUtil", "int parse fail")
            defaultValue
        }
    }
}
