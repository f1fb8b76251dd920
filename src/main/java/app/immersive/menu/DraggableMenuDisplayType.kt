/*
 * Drag menu state, displayable only when both the area rect and the URI are present.
 */
package app.immersive.menu

import android.graphics.Rect
import android.net.Uri

data class DraggableMenuDisplayType(
    val rect: Rect?,
    val url: Uri?
) : MenuDisplayType {

    override fun isDisplayable(): Boolean {
        return rect != null && url != null
    }
}
