/*
 * Subclasses DynamicDrawingFilter and reports two Selectable classes, the text mask overlay and
 * the content dragging overlay, as its enabled drawing types.
 */
package sheet.providers

import app.selection.overlay.mask.ContentDraggingOverlay
import app.selection.overlay.mask.TextMaskOverlay
import app.selection.state.Selectable
import drawing.dynamic.DynamicDrawingFilter

class LimitedSheetProviders : DynamicDrawingFilter() {
    override fun enabledDrawingTypes(): List<Class<out Selectable>> {
        return listOf(
            TextMaskOverlay::class.java, ContentDraggingOverlay::class.java,
        )
    }
}
