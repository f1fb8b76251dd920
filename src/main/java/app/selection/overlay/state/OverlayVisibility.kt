/*
 * Holds per-layer visibility flags and a drawing filter, and lets a display mode switch five of
 * those flags together.
 */
package app.selection.overlay.state

import com.huawei.ixbeto.sheetuikit.viewmodel.DisplayMode
import drawing.dynamic.DynamicDrawingFilter

class OverlayVisibility(
    var maskVisible: Boolean,
    var textVisible: Boolean,
    var imageVisible: Boolean,
    var highlightVisible: Boolean,
    var lineVisible: Boolean,
    var shadowVisible: Boolean,
    smallWidgetVisible: Boolean, // accepted but not kept
    var drawingStrategy: DynamicDrawingFilter
) {
    fun applyDisplayMode(displayMode: DisplayMode?) {
        // A null mode changes nothing. EXCLUDE hides these five layers and any other mode shows
        // them, leaving textVisible and drawingStrategy unchanged.
        displayMode ?: return
        val exclude = displayMode == DisplayMode.EXCLUDE
        maskVisible = !exclude
        imageVisible = !exclude
        highlightVisible = !exclude
        lineVisible = !exclude
        shadowVisible = !exclude
    }
}
