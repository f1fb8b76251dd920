package app.search.animation

import android.graphics.Rect

// Interface: Defines
// animation
// effects
interface AnimationCallback {
    // Resets the animation state
    fun reset()

    // Returns the scale factor of the animation
    val scale: Float?

    // Determines if a rect is inside the animation area
    fun isInside(rect: Rect): Boolean

    // Updates the animation state
    fun update()
}
