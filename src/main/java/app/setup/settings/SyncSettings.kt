/*
 * Writes the enabled flag through SettingsTransition's content-resolver setter, as 1 or 0.
 */
package app.setup.settings

import android.content.Context

object SyncSettings {
    @JvmStatic
    fun setSyncEnabled(context: Context, enabled: Boolean) {
        SettingsTransition.getInstance().setIxbetoEnabled(context.contentResolver, if (enabled) 1 else 0)
    }
}
