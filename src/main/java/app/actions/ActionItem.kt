package app.actions

import android.view.View

/**
 * A view that an ActionSource lists only while isVisible is true.
 */
interface ActionItem {
    val view: View
    val isVisible: Boolean
}
