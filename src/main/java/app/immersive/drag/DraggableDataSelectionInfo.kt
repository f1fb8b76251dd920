/*
 * Holds the state of a drag of selected data: the items, their outline points, the event position,
 * an optional bounding area and a drag-end callback. The position, area and callback can be
 * swapped after construction.
 */
package app.immersive.drag

import android.graphics.Point
import android.graphics.Rect
import app.dragdrop2.DragAndDropBean
import app.selection.state.SelectionInfo

data class DraggableDataSelectionInfo(
    val dragAndDropData: List<DragAndDropBean>,
    val points: List<List<Point>>,
    var eventPosition: Point,
    var dragAndDropMaxAreaRect: Rect?,
    var dragEndAction: (() -> Unit)?,
    val isDragging: Boolean,
    val isForceDragging: Boolean
) : SelectionInfo {
    /**
     * A selection with no items is invalid.
     */
    override fun isValid(): Boolean = dragAndDropData.isNotEmpty()

    override fun getTag(): String = "DraggableDataSelectionInfo"
}
