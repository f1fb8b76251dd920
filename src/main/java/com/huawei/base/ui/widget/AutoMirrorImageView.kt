package com.huawei.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * A class that represents an auto-mirror image view. It supports having its content flipped
 * horizontally in right-to-left layout mode.
 */
@Suppress("unused")
class AutoMirrorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Checks whether the current layout is in right-to-left mode by examining the configuration
     * of the device's resources.
     * @return true if the current layout is RTL, false otherwise
     */
    private fun isConfigurationRtl(): Boolean {
        // Reads the direction from the resource configuration, not from this view's own resolved
        // layout direction.
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Draws the view on the specified canvas.
     * If the layout direction is RTL, it flips the canvas and calls the super class's draw method
     * If not, it only calls the super class's draw method
     *
     * @param canvas the canvas to draw the view on (nullable)
     */
    override fun onDraw(canvas: Canvas?) {
        if (isConfigurationRtl()) {
            // Mirrors around the vertical centre line, so with width 200 a point at x = 10 is
            // drawn at x = 190. This must come before super.onDraw so the content is drawn through
            // the flipped canvas.
            canvas?.scale(-1.0f, 1.0f, (width / 2.0f), (height / 2.0f))
        }
        super.onDraw(canvas)
    }
}
