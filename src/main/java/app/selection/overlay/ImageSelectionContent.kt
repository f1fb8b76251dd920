/*
 * Holds a selection's target rectangle, type, optional image items and category (-1 by default) as
 * selection info that always reports itself valid.
 */
package app.selection.overlay

import android.graphics.Rect
import app.selection.state.SelectionInfo
import ocr.result.ImageItem

data class ImageSelectionContent(
    internal var targetRect: Rect,
    internal val type: String,
    internal var allImages: List<ImageItem>? = null,
    internal var firstCategory: Int = -1
) : SelectionInfo {
    override fun isValid() = true

    override fun getTag() = "ImageSelectionContent"
}
