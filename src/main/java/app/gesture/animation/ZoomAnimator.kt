/*
 * Animates the ScaleHandler's scale from the gesture's scale to its progress value over 200 ms
 * with a decelerating curve, pushing each animated value into applyScale. animateTo plays once,
 * and bounce goes there and back on the same shared animator.
 */
package app.gesture.animation

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.animation.DecelerateInterpolator
import app.gesture.state.GestureState
import app.selection.state.ScaleHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ZoomAnimator(private val view: ScaleHandler) : KoinComponent, AnimatorUpdateListener {


    private val animator: ValueAnimator = get<ValueAnimator>()

    init {
        animator.duration = 200
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(this)
    }

    fun animateTo(gestureState: GestureState) {
        // Reset here because bounce leaves repeatCount at 1 and repeatMode at REVERSE, which would
        // otherwise make this run play back in reverse.
        animator.repeatCount = 0

        if (animator.isRunning) {
            animator.cancel()
        }

        animator.setFloatValues(gestureState.scale, gestureState.progress)
        animator.start()
    }

    fun bounce(gestureState: GestureState) {

        if (animator.isRunning) {
            animator.cancel()
        }

        animator.setFloatValues(gestureState.scale, gestureState.progress)
        // One reversed repeat takes the scale to progress and back to the start, so the run lasts
        // twice the duration.
        animator.repeatCount = 1
        animator.repeatMode = ValueAnimator.REVERSE

        animator.start()

    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast to Float holds because both start paths set float values.
        val scale: Float = animation.animatedValue as Float
        view.applyScale(scale)
    }

    /**
     * Applies to every later animateTo and bounce, since they share one animator.
     */
    fun setDuration(duration: Long) {
        this.animator.duration = duration
    }

}
