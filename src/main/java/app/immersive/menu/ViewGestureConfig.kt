/*
 * Mutable settings for gesture-driven movement: per-axis default, minimum and maximum margins,
 * per-axis enable flags, a default scale and display and limit sizes. SelectionGestureController
 * reads the bounds and flags on every move, so changes apply to the next move.
 */
package app.immersive.menu

@Suppress("SpellCheckingInspection")
data class ViewGestureConfig(
    var defaultMarginStart: Int  = 0,
    var defaultMarginTop:Int = 0,
    var minMarginStart: Int = 0,
    var minMarginTop: Int = 0,
    var maxMarginStart: Int = 0,
    var maxMarginTop: Int = 0,
    var defaultScale: Float = 1.0f,
    var supportVerticalMove:Boolean = true,
    var supportHorizonalMove: Boolean = true,
    var displayWidth: Int = 0,
    var displayHeight: Int = 0,
    var limitWidth: Int = 0,
    var limitHeight: Int = 0,
    var bottomMargin: Int = 0
){
    /**
     * Each reset overwrites a single bound and does not check it against its opposite bound.
     */
    fun resetMaxMarginStart(maxMarginStartValue: Int){
        maxMarginStart = maxMarginStartValue
    }
    fun resetMaxMarginTop(maxMarginTopValue: Int){
        maxMarginTop = maxMarginTopValue
    }
    fun resetMinMarginStart(minMarginStartValue: Int){
        minMarginStart = minMarginStartValue
    }
    fun resetMinMarginTop(minMarginTopValue: Int){
        minMarginTop = minMarginTopValue
    }
}
