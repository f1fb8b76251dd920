/*
 * Extends the base mask contract with a rectangle, a corner radius and a call to show the mask.
 */
package app.mask

import android.graphics.Rect

interface MaskRectController : MaskController {
    fun setMaskRect(rect: Rect)

    fun setCornerRadius(radius: Int)

    fun showMask()
}
