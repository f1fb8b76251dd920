/*
 * Image payload for drag and drop, keyed by a URI; it is empty when the URL equals Uri.EMPTY.
 */
package app.dragdrop2

import android.graphics.Rect
import android.net.Uri

open class DragAndDropImageBean(
    open val url: Uri = Uri.EMPTY,
    open val rect: Rect? = null,
    val clipped: Boolean = false
) : DragAndDropBean(rect) {

    override fun isEmpty(): Boolean {
        return url == null || url == Uri.EMPTY
    }
}
