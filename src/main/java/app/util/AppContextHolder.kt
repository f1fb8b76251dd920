/*
 * Process-wide mutable slot for a Context; it is null until something assigns it.
 */
package app.util

import android.content.Context

object AppContextHolder {
    @JvmStatic
    var appContext: Context? = null
}
