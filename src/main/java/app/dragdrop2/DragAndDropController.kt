/*
 * Declares the drag-and-drop entry points: setting an optional target id, starting a drag from a
 * view with an optional URI, cancelling, and reporting a selection's two points.
 */
package app.dragdrop2

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.ActionMode
import android.view.View
import org.koin.core.component.KoinComponent

class DragAndDropController(context: Context, callback: ActionMode.Callback2) : KoinComponent {

    fun setTargetId(targetId: Long? = null) {
    }

    fun onDragCancel() {
    }

    fun onDragStart(view: View, url: Uri?) {
    }

    fun onSelectionRange(startPoint: Point, endPoint: Point) {
    }
}
