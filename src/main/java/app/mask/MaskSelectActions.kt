package app.mask

import android.graphics.Rect

/**
 * The selection requests a mask serves: the text inside a rect, and a new selected rect.
 */
interface MaskSelectActions {
    fun getTextInRect(rect: Rect?): String

    fun selectRect(rect: Rect?)
}
