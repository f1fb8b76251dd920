/*
 * Slides a floating window vertically by animating WindowManager.LayoutParams.y and pushing each
 * frame through updateViewLayout. Open animates to 0 and close to -animationHeight. expanded makes
 * repeated open or close calls do nothing. currentHeight holds the last animated y, so a new
 * animation continues from where an interrupted one stopped. removeListenerAndStop disables all
 * further window updates for good.
 */
package com.huawei.ixbeto.musicrecognition.window

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.WindowAnimation
import com.huawei.hag.abilitykit.proguard.WindowAnimationFactory
import com.huawei.ixbeto.musicrecognition.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WindowAnimationImpl @AssistedInject constructor(
    @Assisted val context: Context
) : WindowAnimation {

    @Inject
    lateinit var uiScope: CoroutineScope

    private var animator: ValueAnimator? = null

    /**
     * Starts true, matching currentHeight 0, so the window is assumed open at y = 0.
     */
    private var expanded = true

    /**
     * Once cleared by removeListenerAndStop, it is never set back to true.
     */
    private var enabled = true

    /**
     * Updated on every animation frame and used as the start value of the next animation.
     */
    private var currentHeight = 0f

    private val animationHeight by lazy {
        context.resources.getDimensionPixelSize(R.dimen.music_recognition_table_animation_height)
    }

    override fun openWindow(
        layoutParams: WindowManager.LayoutParams?,
        windowManager: WindowManager?,
        floatingView: View?
    ) {
        Logger.info(TAG, "openWindow $expanded")
        if (!expanded) {
            expanded = true
            moveWindowToHeight(0, layoutParams, windowManager, floatingView)
        }
    }

    override fun closeWindow(
        layoutParams: WindowManager.LayoutParams?,
        windowManager: WindowManager?,
        floatingView: View?
    ) {
        Logger.info(TAG, "closeWindow $expanded")
        if (expanded) {
            expanded = false
            // For example, with animationHeight 120 px, y animates from currentHeight down to
            // -120.
            moveWindowToHeight(-animationHeight, layoutParams, windowManager, floatingView)
        }
    }

    override fun removeListenerAndStop() {
        Logger.info(TAG, "removeListenerAndStop")
        enabled = false
        releaseAnimator()
    }

    private fun releaseAnimator() {
        // Listeners are removed first, so a cancelled animator stops writing LayoutParams.y and
        // currentHeight.
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * Every move uses the fixed 300 ms, whatever its distance.
     */
    private fun getAnimationDuration(animationHeight: Int): Long {
        return ANIMATION_DURATION
    }

    private fun canUpdateWindow(layoutParams: WindowManager.LayoutParams?, floatingView: View?): Boolean {
        return layoutParams != null && floatingView != null && enabled
    }

    private fun moveWindowToHeight(
        toHeight: Int,
        windowParameters: WindowManager.LayoutParams?,
        windowManager: WindowManager?,
        view: View?
    ) {
        // Release and creation both happen inside the launched coroutine, so any earlier animator
        // is cancelled only when this block runs.
        uiScope.launch {
            releaseAnimator()
            animator = ValueAnimator.ofFloat(currentHeight, toHeight.toFloat())
            animator?.interpolator = AnimationUtils.loadInterpolator(context,
                android.R.interpolator.fast_out_slow_in)
            animator?.addUpdateListener {
                val animationHeight: Float = it.animatedValue as Float
                // y and currentHeight are updated before the check, even on a frame whose layout
                // update is skipped.
                windowParameters?.y = animationHeight.toInt()
                currentHeight = animationHeight
                Logger.info(TAG, "current animationHeight $animationHeight, ${windowParameters?.y ?: 0}")
                // If the params or view are null, or animation is disabled, the animator releases
                // itself on its first frame.
                if (canUpdateWindow(windowParameters, view)) {
                    windowManager?.updateViewLayout(view, windowParameters)
                } else {
                    releaseAnimator()
                }
            }
            animator?.duration = getAnimationDuration(toHeight)
            animator?.start()
        }
    }

    @AssistedFactory
    abstract class WindowAnimationImplFactoryImpl : WindowAnimationFactory

    companion object {
        private const val TAG = "WindowAnimationImpl"
        private const val ANIMATION_DURATION = 300L
    }
}
