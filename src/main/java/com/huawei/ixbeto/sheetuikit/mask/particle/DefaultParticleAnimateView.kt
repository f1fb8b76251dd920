/*
 * Draws a burst of fading, scaling circle particles inside a full-size, transparent FrameLayout
 * placed over the given RelativeLayout. The container is attached when the object is built.
 * startAnimation attaches it again if it was removed, fades it in, and then builds a particle
 * system through Koin using the container, a particle count, a circle drawable and a 600 ms
 * lifetime. That system gets its size, scale, speed and alpha ranges plus timed alpha and scale
 * motions, and then emits into the middle two thirds of the screen. stopAnimation stops and
 * releases the system, clears the reference so the next start builds a new one, and removes the
 * container.
 */
package com.huawei.ixbeto.sheetuikit.mask.particle

import android.graphics.Rect
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.huawei.hag.abilitykit.proguard.AlphaMotion
import com.huawei.hag.abilitykit.proguard.CubicBezierInterpolator
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ParticleAnimateView
import com.huawei.hag.abilitykit.proguard.ScaleMotion
import com.huawei.ixbeto.particlemodule.CoroutineParticleSystem
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * This class is used for emitting particle.
 *
 * @constructor
 * @param[rootLayout] layout that hosts the particle container
 */
class DefaultParticleAnimateView(private val rootLayout: RelativeLayout) : ParticleAnimateView, KoinComponent {
    /**
     * Added to rootLayout in init. stopAnimation detaches it and startAnimation adds it back.
     */
    private val containerLayout: FrameLayout = FrameLayout(rootLayout.context)

    /**
     * Null until emitParticle creates a system, and null again after releaseParticles; while it is
     * set, emitParticle returns early, so repeated starts never create a second system.
     */
    private var particleSystem: CoroutineParticleSystem? = null

    init {
        Logger.info("DefaultParticleAnimateView", "constructor enter")
        containerLayout.setBackgroundColor(0)
        containerLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT)
        rootLayout.addView(containerLayout)
    }

    override fun startAnimation() {
        Logger.info("DefaultParticleAnimateView", "startAnimation")
        // The parent is null only after stopAnimation removed the container; adding a view that
        // still has a parent throws, so the container is added only in that case.
        if (containerLayout.parent == null) {
            rootLayout.addView(containerLayout)
        }
        // The container fade starts first, so particles appear inside a container that is already
        // fading in.
        fadeInContainer()
        emitParticle()
    }

    override fun stopAnimation() {
        Logger.info("DefaultParticleAnimateView", "stopAnimation")
        releaseParticles()
        rootLayout.removeView(containerLayout)
    }

    private fun emitParticle() {
        Logger.info("DefaultParticleAnimateView", "emitParticle enter")
        // Returns without a second system while one exists, and returns if the root layout has no
        // context.
        if (particleSystem != null || rootLayout.context == null) {
            return
        }
        containerLayout.visibility = View.VISIBLE
        // create particle system
        particleSystem = get<CoroutineParticleSystem> {
            parametersOf(
                containerLayout,
                PARTICLE_COUNT,
                rootLayout.context.getDrawable(R.drawable.circle),
                PARTICLE_LIFT_TIME
            )
        }

        // calculate available emit range
        val emitRange = computeEmitBounds()

        particleSystem?.run {
            // configure generators
            configureParticles(this)

            // configure motions
            addParticleMotions(this)

            // do emit
            emit(emitRange, PARTICLE_EMIT_COUNT_PRE_TIME)
        }
    }

    private fun releaseParticles() {
        particleSystem?.stopEmit()
        particleSystem?.release()
        particleSystem = null
    }

    /**
     * Starts at the container's window offset, moves in one sixth of the screen width and height,
     * and spans two thirds of each, using integer division. For example, a 1080x2340 screen with
     * the container at (0, 100) gives left 180, right 900, top 490 and bottom 2050.
     */
    private fun computeEmitBounds(): Rect {
        val containerWindowOffset = IntArray(2)
        containerLayout.getLocationInWindow(containerWindowOffset)
        val particleRange = Rect()
        val width = ScreenUtil.getScreenWidth(rootLayout.context)
        val height = ScreenUtil.getScreenHeight(rootLayout.context)
        particleRange.left = containerWindowOffset[0] + (width / 6)
        particleRange.right = particleRange.left + (width * 2 / 3)
        particleRange.top = containerWindowOffset[1] + (height / 6)
        particleRange.bottom = particleRange.top + (height * 2 / 3)
        return particleRange
    }

    /**
     * Passes the value ranges the system draws from for each particle: a near-zero size with
     * angles 0 to 360, scale 0.01 to 1.5, speed -0.02 to 0.08, and alpha 1 to 255.
     */
    private fun configureParticles(system: CoroutineParticleSystem) {
        system.setSizeAndAngle(MINI_SIZE, 0, 360)
        system.setScaleRange(PARTICLE_INCLINATION, 1.5f)
        system.setSpeedRange(-SPEED_BASE, 0.08f)
        system.setAlphaRange(PARTICLE_MIN_ALPHA, PARTICLE_MAX_ALPHA)
    }

    /**
     * Adds four motions within the 600 ms lifetime: alpha in over 0–200 ms and out over 400–600
     * ms, then scale up over 0–150 ms and down over 450–600 ms. Each out motion starts from -1,
     * the value its in motion ends on.
     */
    private fun addParticleMotions(system: CoroutineParticleSystem) {
        // Particle.進度 0~200ms 0%->100%
        val ipdA200 = CubicBezierInterpolator(
            0.1, 0.55, 0.35, 1.00)
        val ipdA600 = CubicBezierInterpolator(
            0.9, 0.55, 0.65, 1.00)
        // Particle.進度 400~600ms 100%->0%
        system.addMotion(
            AlphaMotion(
                MIN_INT_VALUE, -1, 0L,
                200L, ipdA200
            )
        )
        // No alpha motion covers 200–400 ms, so particles keep the value the fade-in ended on
        // until the fade-out begins.
        system.addMotion(
            AlphaMotion(
                -1, MIN_INT_VALUE,
                400L, ALPHA_MOTION_END_TIME, ipdA600
            )
        )
        val ipdS150 = CubicBezierInterpolator(
            0.5, 0.96, 0.77, 1.00)
        val ipdS600 = CubicBezierInterpolator(
            0.64, 0.15, 0.23, 1.00)
        // Particle.大小 0~150ms 0%->100%
        system.addMotion(
            ScaleMotion(
                MIN_FLOAT_VALUE, -1f,
                0L, SCALE_MOTION_MID_TIME, ipdS150
            )
        )
        // Particle.大小 450~600ms 100%->0%
        system.addMotion(
            ScaleMotion(
                -1f, MIN_FLOAT_VALUE,
                PARTICLE_FLOW_TIME, SCALE_MOTION_END_TIME, ipdS600
            )
        )
    }

    private fun fadeInContainer() {
        // The alpha animation runs from 0 to 1 inside a set that shares its interpolator, so the
        // FastOutSlowIn curve and the 250 ms duration set on the set apply to it.
        val alphaAnimation = AlphaAnimation(0f, MAX_FLOAT_VALUE)
        val animations = AnimationSet(true)
        animations.addAnimation(alphaAnimation)
        animations.duration = CONTAINER_IN_TIME
        animations.interpolator = FastOutSlowInInterpolator()
        containerLayout.startAnimation(animations)
    }

    /**
     * Times are in milliseconds. Both motion end times equal the 600 ms particle lifetime, so the
     * fade-out and shrink finish exactly as each particle expires.
     */
    companion object {
        private const val PARTICLE_FLOW_TIME = 450L
        private const val PARTICLE_MIN_ALPHA = 1
        private const val MINI_SIZE = 1e-5f
        private const val PARTICLE_INCLINATION = 0.01f
        private const val SPEED_BASE = 0.02f
        /**
         * Passed to emit together with the emit range.
         */
        private const val PARTICLE_EMIT_COUNT_PRE_TIME = 60
        private const val MAX_FLOAT_VALUE = 1f
        private const val MIN_FLOAT_VALUE = 0.01f
        private const val MIN_INT_VALUE = 0
        private const val PARTICLE_LIFT_TIME = 600L
        private const val PARTICLE_MAX_ALPHA = 255
        private const val CONTAINER_IN_TIME = 250L
        private const val ALPHA_MOTION_END_TIME = PARTICLE_LIFT_TIME
        private const val SCALE_MOTION_END_TIME = PARTICLE_LIFT_TIME
        private const val SCALE_MOTION_MID_TIME = 150L
        /**
         * Passed to the particle system when it is built, alongside the drawable and the lifetime.
         */
        private const val PARTICLE_COUNT = 100
    }
}
