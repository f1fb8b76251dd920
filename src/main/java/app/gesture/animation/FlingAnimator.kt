/*
 * Runs a fling on a 3-second ValueAnimator obtained from Koin. fling seeds a velocity from the
 * gesture focus, and each frame passes that velocity to the ScaleHandler's isInBounds and then
 * decays it until it fails the bounds check or slows down.
 */
package app.gesture.animation

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import app.gesture.state.GestureState
import app.selection.state.ScaleHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.math.sqrt

class FlingAnimator(private val gestureView: ScaleHandler) : KoinComponent, AnimatorUpdateListener {


    private val animator: ValueAnimator = get<ValueAnimator>()

    private val velocity = FloatArray(2)

    /**
     * The magnitude of the velocity vector, checked against 1 to end the fling.
     */
    val speed: Float
        get() = sqrt((velocity[0] * velocity[0] + velocity[1] * velocity[1]).toDouble())
            .toFloat()

    init {
        animator.setFloatValues(0f, 1f)
        animator.duration = 3000
        animator.addUpdateListener(this)
    }

    fun fling(gestureState: GestureState) {
        if (animator.isRunning) {
            animator.cancel()
        }

        // The focus divided by 60 becomes the starting velocity; for example, a focus.x of 600
        // gives 10.
        velocity[0] = gestureState.focus.x / 60
        velocity[1] = gestureState.focus.y / 60

        animator.start()
    }

    fun stop() {
        animator.cancel()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val inBounds = gestureView.isInBounds(velocity[0], velocity[1])

        // Slow the fling down a little on every frame
        velocity[0] *= 0.9f
        velocity[1] *= 0.9f

        // With a decay of 0.9 per frame, a speed of 10 falls below 1 on the 22nd update (10 ×
        // 0.9^22 ≈ 0.98).
        if (!inBounds || speed < 1) {
            animator.cancel()
        }
    }


}
