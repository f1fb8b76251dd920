/*
 * Base for drag-and-drop payloads; each subclass decides what counts as empty.
 */
package app.dragdrop2

import android.graphics.Rect

abstract class DragAndDropBean(rect: Rect? = null) {
    abstract fun isEmpty(): Boolean
}
