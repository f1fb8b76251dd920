/*
 * Contract for a start-up step that runs with a Context and can report whether it already ran.
 */
package app.init2

import android.content.Context

interface Initializer {
    fun initialize(context: Context)
    fun isInitialized(): Boolean
}
