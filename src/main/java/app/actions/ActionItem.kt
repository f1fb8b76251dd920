package app.actions

import android.view.View

/**
 * A view that an ActionSource lists only while isSupported is true.
 */
interface ActionItem {
    fun getView(): View
    fun isSupported(): Boolean
}
