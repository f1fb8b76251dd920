/*
 * Shows a label icon whose image and visibility follow four calls that move it among three states,
 * and which breathes by scaling while deactivated. Each call first builds the breathing animation
 * once and cancels it, then changes image, state and visibility under a lock. The breathing is one
 * scale cycle whose end listener restarts it after a delay while the state stays DEACTIVATE. When
 * the context is a LifecycleOwner, its destroy event removes the listeners and cancels the cycle.
 */
package com.huawei.ixbeto.sheetuikit.mask.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.R

internal class LabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), LifecycleObserver {
    // 一层封装，限定状态设置步骤的事务性
    private val lock = Any()
    /**
     * Starts as DISAPPEAR; activate, deactivate and disappear do nothing under the lock when it
     * already holds their target state.
     */
    private var state = LabelState.DISAPPEAR
    private var iconType = LabelIconType.OTHER
    /**
     * Null until the first state call.
     */
    private var breathAnimator: AnimatorSet? = null

    enum class LabelState {
        DISAPPEAR, DEACTIVATE, ACTIVATE
    }

    // label变成激活，消失
    fun activate() {
        // Hides the view fully (GONE) with the hide image; the ACTIVATE state makes a later appear
        // keep it hidden.
        ensureBreathAnimator()
        breathAnimator?.cancel()
        Logger.logInfo("LabelView", "activate state: $state")
        synchronized(lock) {
            if (state != LabelState.ACTIVATE) {
                setImageResource(R.drawable.ic_mark_hide)
                state = LabelState.ACTIVATE
                visibility = GONE
            }
        }
    }

    /**
     * Acts only when the view is not already VISIBLE: from ACTIVATE it stays hidden but INVISIBLE,
     * keeping its layout space; from any other state it shows the icon, becomes DEACTIVATE and
     * starts breathing.
     */
    fun appear() {
        ensureBreathAnimator()
        breathAnimator?.cancel()
        Logger.logInfo("LabelView", "appear state: $state")
        synchronized(lock) {
            if (visibility != VISIBLE) {
                if (state == LabelState.ACTIVATE) {
                    setImageResource(R.drawable.ic_mark_hide)
                    visibility = INVISIBLE
                } else {
                    setImageResource(iconDrawable)
                    state = LabelState.DEACTIVATE
                    breathAnimator?.start()
                    visibility = VISIBLE
                }
            }
        }
    }

    /**
     * From ACTIVATE the view becomes VISIBLE again; from DISAPPEAR its visibility is left as it
     * was, so a GONE view stays GONE while breathing starts.
     */
    fun deactivate() {
        ensureBreathAnimator()
        breathAnimator?.cancel()
        Logger.logInfo("LabelView", "deactivate state: $state")
        synchronized(lock) {
            if (state != LabelState.DEACTIVATE) {
                if (state == LabelState.ACTIVATE) {
                    visibility = VISIBLE
                }
                setImageResource(iconDrawable)
                state = LabelState.DEACTIVATE
                breathAnimator?.start()
            }
        }
    }

    /**
     * Returns to the starting state and hides the view with GONE.
     */
    fun disappear() {
        ensureBreathAnimator()
        breathAnimator?.cancel()
        Logger.logInfo("LabelView", "disappear state: $state")
        synchronized(lock) {
            if (state != LabelState.DISAPPEAR) {
                setImageResource(R.drawable.ic_mark_hide)
                state = LabelState.DISAPPEAR
                visibility = GONE
            }
        }
    }

    /**
     * Built once per view: continueBreathAnimation is a single lazy instance, so building again
     * would attach another loop listener to it.
     */
    private fun ensureBreathAnimator() {
        if (breathAnimator != null) {
            return
        }
        breathAnimator = createBreathAnimation(this)
    }

    private fun createBreathAnimation(view: ImageView): AnimatorSet {
        // A symmetric ease-in-out cubic curve, shared by all eight scale animators.
        val interpolator = PathInterpolatorCompat.create((0.33f), (0.0f), (0.67f), (1.0f))
        // The outer set wraps the one cycle set; later cycles are restarted by the loop listener
        // on the inner set itself.
        return AnimatorSet().apply {
            playSequentially(buildBreathSequence(view, interpolator))
        }
    }

    private fun buildBreathSequence(
        view: ImageView, interpolator: Interpolator
    ): AnimatorSet {
        // Each step scales both axes together over 350 ms, so one four-step cycle (1 to 0.8, back
        // to 1, then again) lasts 1400 ms.
        val scaleDown = createScaleDown(view, interpolator)
        val scaleUp = createScaleUp(view, interpolator)
        val scaleDownAgain = createScaleDownAgain(view, interpolator)
        val scaleUpAgain = createScaleUpAgain(view, interpolator)
        val continueBreathAnimator = continueBreathAnimation.apply {
            playSequentially(scaleDown, scaleUp, scaleDownAgain, scaleUpAgain)
        }
        // 添加循环动画，延时
        setContinueBreathListener(continueBreathAnimator)
        return continueBreathAnimator
    }

    // 缩小1->0.8
    private fun createScaleDown(
        view: ImageView, interpolator: Interpolator
    ): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
    }

    // 放大0.8->1
    private fun createScaleUp(
        view: ImageView, interpolator: Interpolator
    ): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
    }

    // 缩小1->0.8
    private fun createScaleDownAgain(
        view: ImageView, interpolator: Interpolator
    ): AnimatorSet {
        // A fresh pair of animators, since an AnimatorSet keeps one node per animator and could
        // not play the same one twice in the sequence.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
    }

    // 放大0.8->1
    private fun createScaleUpAgain(
        view: ImageView, interpolator: Interpolator
    ): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f).apply {
            duration = 350L
            this.interpolator = interpolator
        }
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
        }
    }

    /**
     * The Lazy is kept as its own field so onDestory can ask isInitialized without creating the
     * set.
     */
    private val continueBreathAnimationLazy = lazy { AnimatorSet() }
    private val continueBreathAnimation: AnimatorSet by continueBreathAnimationLazy
    private fun setContinueBreathListener(continueBreathAnimator: AnimatorSet) {
        continueBreathAnimator.addListener(object : Animator.AnimatorListener {
            private var cancelled = false

            // Clearing the flag on each start lets a cycle started after a cancel loop again.
            override fun onAnimationStart(animation: Animator?) {
                cancelled = false
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The delay is set on the first end, so the first cycle runs at once and every
                // restart waits 1900 ms, giving a 1900 + 1400 = 3300 ms period.
                animation?.startDelay = 1900L
                // The loop restarts only while the state is DEACTIVATE and the run was not
                // cancelled. The state is read here without the lock.
                if (cancelled || state != LabelState.DEACTIVATE) {
                    return
                }
                animation?.start()
            }

            // Cancelling an animator reports cancel and then end, so this flag keeps the following
            // onAnimationEnd from restarting the loop.
            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    /**
     * Runs only if init registered this view with a LifecycleOwner context.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        if (continueBreathAnimationLazy.isInitialized()) {
            // Listeners are removed before cancel so the end that cancel reports cannot reach the
            // loop listener.
            continueBreathAnimation.removeAllListeners()
            continueBreathAnimation.cancel()
        }
    }

    /**
     * The QR code image for QRCODE, the unselected mark otherwise.
     */
    private val iconDrawable: Int
        get() {
            return if (iconType == LabelIconType.QRCODE) R.drawable.ic_select_iv_qr_code
            else R.drawable.ic_mark_unselected
        }

    /**
     * Only stores the type; the image changes on the next appear or deactivate that sets the icon.
     */
    fun setIconType(type: LabelIconType) {
        iconType = type
    }

    enum class LabelIconType {
        QRCODE, OTHER
    }

    init {
        // Other contexts are not observed, so onDestory never runs for them and the loop stops
        // only when the state leaves DEACTIVATE at a cycle end.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
    }
}
