/*
 * Adjusts TextView sizes for large font scales. Two methods force fixed dip sizes once the scale
 * reaches 2, and setTextSize limits how far a dimension resource follows the scale.
 */
package app.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes

object TextSizeUtil {
    fun applyLargeFontSize(context: Context, view: View?) {
        // Null and non-TextView views are ignored. Dip units do not follow fontScale, so the size
        // stays 18 dip.
        if (context.resources.configuration.fontScale >= 2f && view is TextView) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
    }

    fun applyScaledTextSize(context: Context, view: View?, size: Int) {
        if (context.resources.configuration.fontScale >= 2f && view is TextView) {
            // Doubles the given size in dip, e.g. 14 becomes 28 dip.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat() * 2f)
        }
    }

    /**
     * Sets the text size from a dimension resource, following the font scale only up to maxScale.
     */
    fun setTextSize(view: TextView, @DimenRes sizeRes: Int, maxScale: Float) {
        val fontScale = view.resources.configuration.fontScale
        var size = view.resources.getDimension(sizeRes)
        if (fontScale > maxScale) {
            // For an sp resource, getDimension already includes fontScale. Dividing removes it and
            // multiplying applies maxScale: 16sp at scale 3 with a max of 1.5 ends up as 16sp at
            // 1.5.
            size = size / fontScale * maxScale
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
