/*
 * Subclasses DynamicDrawingFilter and reports four enabled drawing types: the text mask, highlight
 * text selection, keyword and content dragging overlays, the longest list among these provider
 * filters.
 */
package sheet.providers

import app.selection.overlay.KeywordOverlay
import app.selection.overlay.mask.ContentDraggingOverlay
import app.selection.overlay.mask.TextMaskOverlay
import app.selection.state.Selectable
import drawing.dynamic.DynamicDrawingFilter
import text.highlight.HighlightTextSelectionLayer

class TextSheetProviders : DynamicDrawingFilter() {
    override fun enabledDrawingTypes(): List<Class<out Selectable>> {
        return listOf(
            TextMaskOverlay::class.java, HighlightTextSelectionLayer::class.java,
            KeywordOverlay::class.java, ContentDraggingOverlay::class.java
        )
    }
}
