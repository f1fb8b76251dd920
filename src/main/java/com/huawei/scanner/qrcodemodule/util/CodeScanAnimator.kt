/*
 * Plays scale and fade animations on scan views: a quick pop-in for a single point, a fade-in for
 * text or a mask, and a multi-point "breathing" effect. The breathing effect is a one-time entry
 * pop followed by a pulse pass that keeps restarting itself. Each phase pairs an X and a Y scale
 * ObjectAnimator in an AnimatorSet obtained from Koin and plays them together, and phases are
 * chained with playSequentially. The only state is isDestroy: the pulse set's end listener checks
 * it before each restart, and destroyMultiPointAnimation sets it to end the loop.
 */
package com.huawei.scanner.qrcodemodule.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CodeScanAnimator : KoinComponent {
    companion object {
        /**
         * Scale targets: the pulse moves between 1.0 and 0.8, and the entry pop grows from 0.3 to
         * 1.1 before settling at 1.0.
         */
        private const val CONTINUE_NORMAL_POINT = 1.0f
        private const val START_NORMAL_POINT = 1.0f
        private const val CONTINUE_SMALL_POINT = 0.8f
        private const val START_BIG_POINT = 1.1f
        private const val START_SMALL_POINT = 0.3f

        /**
         * Each pulse phase lasts 350 ms, so a pass of four phases takes 1400 ms.
         * CONTINUE_INTERVAL_TIME is the delay set before every restart of that pass.
         */
        private const val CONTINUE_INTERVAL_TIME = 1900L
        private const val CONTINUE_ZOOM_IN_TIME = 350L
        private const val CONTINUE_ZOOM_OUT_TIME = 350L

        /**
         * Entry pop timings are 200 ms to grow and 100 ms to settle. START_DELAY is used as the 50
         * ms duration of the single-point pop-in.
         */
        private const val START_ZOOM_IN_TIME = 200L
        private const val START_ZOOM_OUT_TIME = 100L
        private const val START_DELAY = 50L

        /**
         * Property names that ObjectAnimator resolves to the View scale setters.
         */
        private const val SCALE_X = "scaleX"
        private const val SCALE_Y = "scaleY"

        /**
         * TEXT_BACKGROUND_SHOW_TIME is the fade-in length. INTERVAL_TIME is the gap between the
         * end of the entry pop and the first pulse pass.
         */
        private const val TEXT_BACKGROUND_SHOW_TIME = 500L
        private const val INTERVAL_TIME = 500L
    }

    /**
     * Set only by destroyMultiPointAnimation and never cleared. The pulse listener reads it to
     * decide whether to start another pass.
     */
    private var isDestroy = false

    /**
     * First pulse phase: shrinks both axes from 1.0 to 0.8 over 350 ms. X and Y run together, so
     * the image keeps its proportions.
     */
    private fun zoomOutStage(ivMultipoint: ImageView, interpolator: Interpolator): AnimatorSet {
        val scaleXAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(
                ivMultipoint,
                SCALE_X,
                CONTINUE_NORMAL_POINT,
                CONTINUE_SMALL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_OUT_TIME
                    setInterpolator(interpolator)
                }
        val scaleYAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(
                    ivMultipoint,
                    SCALE_Y,
                    CONTINUE_NORMAL_POINT,
                    CONTINUE_SMALL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_OUT_TIME
                    setInterpolator(interpolator)
                }

        val zoomOutStage: AnimatorSet = get()
        zoomOutStage.playTogether(scaleXAnimator, scaleYAnimator)
        return zoomOutStage
    }

    /**
     * Second pulse phase, the reverse of zoomOutStage: scales from 0.8 back to 1.0 over 350 ms.
     */
    private fun zoomInStage(ivMultipoint: ImageView, interpolator: Interpolator): AnimatorSet {
        val zoomXAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(
                ivMultipoint,
                SCALE_X,
                CONTINUE_SMALL_POINT,
                CONTINUE_NORMAL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_IN_TIME
                    setInterpolator(interpolator)
                }
        val zoomYAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(
            ivMultipoint,
            SCALE_Y,
            CONTINUE_SMALL_POINT,
            CONTINUE_NORMAL_POINT
        ).apply {
            duration = CONTINUE_ZOOM_IN_TIME
            setInterpolator(interpolator)
        }

        val zoomInStage: AnimatorSet = get()
        zoomInStage.playTogether(zoomXAnimator, zoomYAnimator)
        return zoomInStage
    }

    /**
     * Third pulse phase: the same 1.0 to 0.8 shrink as zoomOutStage, built with its own animators.
     */
    private fun zoomOutStageNext(ivMultipoint: ImageView, interpolator: Interpolator): AnimatorSet {
        val zoomOutXNext: ObjectAnimator =
            ObjectAnimator.ofFloat(
                ivMultipoint,
                SCALE_X,
                CONTINUE_NORMAL_POINT,
                CONTINUE_SMALL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_OUT_TIME
                    setInterpolator(interpolator)
                }
        val zoomNextStage: ObjectAnimator =
            ObjectAnimator.ofFloat(
                    ivMultipoint,
                    SCALE_Y,
                    CONTINUE_NORMAL_POINT,
                    CONTINUE_SMALL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_OUT_TIME
                    setInterpolator(interpolator)
                }

        val zoomOutStageNext: AnimatorSet = get()
        zoomOutStageNext.playTogether(zoomOutXNext, zoomNextStage)
        return zoomOutStageNext
    }

    /**
     * Fourth pulse phase, matching zoomInStage: scales from 0.8 to 1.0 over 350 ms with its own
     * animators.
     */
    private fun zoomInStageNext(ivMultipoint: ImageView, interpolator: Interpolator): AnimatorSet {
        val zoomInXNext: ObjectAnimator =
            ObjectAnimator.ofFloat(
                ivMultipoint,
                SCALE_X,
                CONTINUE_SMALL_POINT,
                CONTINUE_NORMAL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_IN_TIME
                    setInterpolator(interpolator)
                }
        val zoomInYNext: ObjectAnimator =
            ObjectAnimator.ofFloat(
                    ivMultipoint,
                    SCALE_Y,
                    CONTINUE_SMALL_POINT,
                    CONTINUE_NORMAL_POINT)
                .apply {
                    duration = CONTINUE_ZOOM_IN_TIME
                    setInterpolator(interpolator)
                }

        val zoomInStageNextSet: AnimatorSet = get()
        zoomInStageNextSet.playTogether(zoomInXNext, zoomInYNext)
        return zoomInStageNextSet
    }

    /**
     * Second half of the entry pop: settles from 1.1 to 1.0 in 100 ms.
     */
    private fun zoomOutStartStage(
        ivMultipoint: ImageView,
        interpolator: Interpolator
    ): AnimatorSet {
        val zoomXStartStage: ObjectAnimator =
            ObjectAnimator.ofFloat(
                ivMultipoint,
                SCALE_X,
                START_BIG_POINT,
                START_NORMAL_POINT)
                .apply {
                    duration = START_ZOOM_OUT_TIME
                    setInterpolator(interpolator)
                }
        val zoomYStartStage: ObjectAnimator =
            ObjectAnimator.ofFloat(
                    ivMultipoint,
                    SCALE_Y,
                    START_BIG_POINT,
                    START_NORMAL_POINT)
                .apply {
                    duration = START_ZOOM_OUT_TIME
                    setInterpolator(interpolator)
                }

        val zoomOutStartStageSet: AnimatorSet = get()
        zoomOutStartStageSet.playTogether(zoomXStartStage, zoomYStartStage)
        return zoomOutStartStageSet
    }

    /**
     * First half of the entry pop: grows from 0.3 to 1.1 in 200 ms, overshooting the resting size.
     */
    private fun zoomInStartStage(ivMultipoint: ImageView, interpolator: Interpolator): AnimatorSet {
        val xStartStage: ObjectAnimator =
            ObjectAnimator.ofFloat(
                ivMultipoint,
                SCALE_X,
                START_SMALL_POINT,
                START_BIG_POINT)
                .apply {
                    duration = START_ZOOM_IN_TIME
                    setInterpolator(interpolator)
                }
        val yStartStage: ObjectAnimator =
            ObjectAnimator.ofFloat(
                    ivMultipoint,
                    SCALE_Y,
                    START_SMALL_POINT,
                    START_BIG_POINT)
                .apply {
                    duration = START_ZOOM_IN_TIME
                    setInterpolator(interpolator)
                }

        val scaleSet: AnimatorSet = get()
        scaleSet.playTogether(xStartStage, yStartStage)
        return scaleSet
    }

    /**
     * Entry pop of grow then settle, 300 ms in total. It plays once, at the start of
     * showMultiPointAnimation.
     */
    private fun startBreathAnimation(
        ivMultipoint: ImageView,
        interpolator: Interpolator
    ): AnimatorSet {
        val zoomInStartStage: AnimatorSet = zoomInStartStage(ivMultipoint, interpolator)
        val zoomOutStartStage: AnimatorSet = zoomOutStartStage(ivMultipoint, interpolator)

        val startBreathSet: AnimatorSet = get()
        startBreathSet.playSequentially(zoomInStartStage, zoomOutStartStage)
        return startBreathSet
    }

    /**
     * One pulse pass: shrink, grow, shrink, grow, as four 350 ms phases in order, 1400 ms in all.
     */
    private fun continueBreathAnimation(
        ivMultipoint: ImageView,
        interpolator: Interpolator
    ): AnimatorSet {
        val zoomOutStage: AnimatorSet = zoomOutStage(ivMultipoint, interpolator)
        val zoomInStage: AnimatorSet = zoomInStage(ivMultipoint, interpolator)
        val zoomOutStageNext: AnimatorSet = zoomOutStageNext(ivMultipoint, interpolator)
        val zoomInStageNext: AnimatorSet = zoomInStageNext(ivMultipoint, interpolator)

        val continueBreathSet: AnimatorSet = get()
        continueBreathSet.playSequentially(zoomOutStage, zoomInStage, zoomOutStageNext, zoomInStageNext)
        // The listener goes on this set rather than the outer sequence. That way only the pulse
        // pass restarts, and the entry pop plays once.
        setContinueBreathListener(continueBreathSet)
        return continueBreathSet
    }

    private fun setContinueBreathListener(continueBreathSet: AnimatorSet) {
        continueBreathSet.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // Restart the breathing loop after a pause until destroyed
                    animation?.startDelay = CONTINUE_INTERVAL_TIME
                    // Because the flag is checked here, destroyMultiPointAnimation takes effect
                    // only when the current pass ends; a pass already running finishes.
                    if (!isDestroy) {
                        animation?.start()
                    }
                }
            })
    }

    /**
     * Single-point pop-in: scales both axes from 0 to 1 in 50 ms.
     */
    private fun startSingleAnimation(
        ivMultipoint: ImageView,
        interpolator: Interpolator
    ): AnimatorSet {
        val scaleXAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(ivMultipoint, SCALE_X, 0.0f, 1.0f).apply {
                duration = START_DELAY
                setInterpolator(interpolator)
            }
        val scaleYAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(ivMultipoint, SCALE_Y, 0.0f, 1.0f).apply {
                duration = START_DELAY
                setInterpolator(interpolator)
            }

        val startDelaySet: AnimatorSet = get()
        startDelaySet.playTogether(scaleXAnimator, scaleYAnimator)
        return startDelaySet
    }

    /**
     * Plays the pop-in once. The caller's listener is added before start, so it receives the start
     * and end callbacks.
     */
    fun showSinglePointAnimation(
        imageView: ImageView,
        animatorListener: Animator.AnimatorListener
    ) {
        // Cubic Bezier with control points (0.33, 0) and (0.67, 1), an ease-in-out curve. The same
        // curve is built in each of the three public animation methods.
        val cubicBezierInterpolator: Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
        val startAnim: AnimatorSet = startSingleAnimation(imageView, cubicBezierInterpolator)
        startAnim.addListener(animatorListener)
        startAnim.start()
    }

    /**
     * Fades the view from transparent to opaque over 500 ms. The animator starts at once, and no
     * reference to it is kept.
     */
    fun showTextAndMaskAnimation(view: View) {
        val cubicBezierInterpolator: Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
        ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).apply {
            duration = TEXT_BACKGROUND_SHOW_TIME
            interpolator = cubicBezierInterpolator
            start()
        }
    }

    /**
     * Stops the pulse loop from restarting but leaves running animators alone. The flag is never
     * reset, so a later showMultiPointAnimation on this instance pulses for one pass only.
     */
    fun destroyMultiPointAnimation() {
        isDestroy = true
    }

    /**
     * Plays the entry pop, then the pulse pass, which restarts through its own listener until
     * destroyMultiPointAnimation is called.
     */
    fun showMultiPointAnimation(imageView: ImageView) {
        val cubicBezierInterpolator: Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
        val startAnim: AnimatorSet = startBreathAnimation(imageView, cubicBezierInterpolator)
        val continueAnim: AnimatorSet = continueBreathAnimation(imageView, cubicBezierInterpolator)
        // Set on the child before it is sequenced, so the pulse starts 500 ms after the pop ends;
        // the first pass begins at 300 + 500 = 800 ms.
        continueAnim.startDelay = INTERVAL_TIME

        val multiPointAnim: AnimatorSet = get()
        multiPointAnim.playSequentially(startAnim, continueAnim)
        multiPointAnim.start()
    }
}
