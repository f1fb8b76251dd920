package app.module.feature.selection.view

import android.graphics.Bitmap
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Places and fills the immersive screen's image views.
 */
object ImageViewUtil {
    /**
     * Puts the view's top-left at the position, through its margins in the parent.
     */
    fun moveTo(view: View, position: PointF) {
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        layoutParams.leftMargin = position.x.toInt()
        layoutParams.topMargin = position.y.toInt()
        view.layoutParams = layoutParams
    }

    fun setImage(view: ImageView, bitmap: Bitmap) {
        view.setImageBitmap(bitmap)
        view.invalidate()
    }
}
