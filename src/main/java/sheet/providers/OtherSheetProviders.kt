/*
 * Subclasses DynamicDrawingFilter and reports only the grey background overlay as its enabled
 * drawing type.
 */
package sheet.providers

import app.selection.overlay.background.GreyBackgroundOverlay
import app.selection.state.Selectable
import drawing.dynamic.DynamicDrawingFilter

class OtherSheetProviders : DynamicDrawingFilter() {
    override fun enabledDrawingTypes(): List<Class<out Selectable>> {
        return listOf(GreyBackgroundOverlay::class.java)
    }
}
