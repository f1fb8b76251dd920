/*
 * Text payload with its rectangle; it is empty when text is null or empty, and toString labels it
 * DragAndDropDataTextBean.
 */
package app.dragdrop2

import android.graphics.Rect
import android.text.TextUtils

data class DragAndDropTextBean(
    var text: String = "",
    var rect: Rect = Rect()
) : DragAndDropBean(rect) {
    override fun isEmpty(): Boolean {
        return TextUtils.isEmpty(text)
    }

    override fun toString(): String {
        return "DragAndDropDataTextBean(text=$text, rect=$rect)"
    }
}
