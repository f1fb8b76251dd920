/*
 * Subclasses DynamicDrawingFilter and reports the text mask overlay and the highlight text
 * selection layer as its enabled drawing types, with no dragging overlay.
 */
package sheet.providers

import app.selection.overlay.mask.TextMaskOverlay
import app.selection.state.Selectable
import drawing.dynamic.DynamicDrawingFilter
import text.highlight.HighlightTextSelectionLayer

class MinimalSheetProviders : DynamicDrawingFilter() {
    override fun enabledDrawingTypes(): List<Class<out Selectable>> {
        return listOf(
            TextMaskOverlay::class.java,
            HighlightTextSelectionLayer::class.java
        )
    }
}
