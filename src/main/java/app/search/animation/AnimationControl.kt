package app.search.animation

// Interface: Defines
// animation
// control
interface AnimationControl {
    // Shows the animation
    fun show()

    // Hides the animation
    fun hide()
}
