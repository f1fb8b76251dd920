package com.huawei.ixbeto.particlemodule

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import app.particle2.BitmapParticle
import app.particle.modifier.RandomVelocityModifier
import app.particle.modifier.RandomAlphaModifier
import app.particle.modifier.CompositeModifier
import app.particle.modifier.ParticleModifier
import app.particle.modifier.RandomScaleModifier
import app.particle.modifier.RandomPolarVelocityModifier
import app.animation.step.AnimationStep
import app.animation.step.StepGroup
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.RandomUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Coroutine particle system
 */
class CoroutineParticleSystem(parentView: ViewGroup, private val mParticleCount: Int, drawable: Drawable?, private val mParticleLifetime: Long) : KoinComponent {
    /**
     * Converts dp to px. For example, a density of 3.0 (480 dpi bucket) gives a factor of 3.0.
     */
    private val dpToPxScale: Float by lazy {
        parentView.context.resources.displayMetrics.density
    }

    private val mCompoundLocation = IntArray(2)

    private var mFrameCanvas: Canvas? = null

    private var mImageViewRef: WeakReference<ImageView> = WeakReference(ImageView(parentView.context))

    private var mParticleEmitTime = 0L

    private var mParticleStopTime = 0L

    // Particles emitted, counted from the emit time at which the current cycle started
    private var mAccumulatedParticleCount = 0

    // Particles emitted per millisecond
    private var mParticlesPerMillisecond = 0f

    // Emitter boundaries
    private var mEmitterLeft = 0

    private var mEmitterRight = 0

    private var mEmitterTop = 0

    private var mEmitterBottom = 0

    private val mParentViewRef = WeakReference(parentView)

    private val particlePool = ArrayList<BitmapParticle>()

    private val activeParticles = ArrayList<BitmapParticle>()

    private val mStepGroup: StepGroup = get()

    private val mParticleController: CompositeModifier = get()

    private val mLock = Any()

    // Whether to start emitting particles
    @VisibleForTesting
    internal var isStartEmitting = false

    private val mCoroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    private val bitmapParticle: Bitmap by lazy {
        val particleSize = ScreenUtil.dp2Px(4.0f)
        // The bitmap side is twice particleSize, so a circle centered at particleSize with that
        // radius fills it exactly.
        val bitmap = Bitmap.createBitmap(particleSize * 2, particleSize * 2, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        mParentViewRef.get()?.let {
            paint.color = it.resources.getColor(R.color.particle_color_0,null)
        }
        paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawCircle(particleSize.toFloat(), particleSize.toFloat(), particleSize.toFloat(), paint)
        bitmap
    }

    init {
        Logger.logInfo(TAG, "public constructor $this")
        parentView.getLocationInWindow(mCompoundLocation)
        initParticlePool(drawable)
    }

    /**
     * Update particles
     *
     * @param currentTime
     */
    private suspend fun onUpdate(currentTime: Long) {
        // Emit particles
        // Emitted particles = emission rate per millisecond * current time
        val shouldEmitParticles = (mParticleStopTime > 0 && currentTime < mParticleStopTime) || mParticleStopTime == -1L
        // The target count is cumulative: rate per millisecond times elapsed emit time. For
        // example, 30 particles per second gives 0.03 per ms, so by 1000 ms up to 30 particles
        // have been spawned in this cycle. Spawning also stops when the pool runs empty, so
        // mParticleCount caps the number on screen.
        while (shouldEmitParticles && particlePool.isNotEmpty() && mAccumulatedParticleCount < (mParticlesPerMillisecond * currentTime).toInt()) {
            spawnParticle(currentTime)
        }
        // Update all active particles
        synchronized(mLock) {
            val it = activeParticles.iterator()
            while (it.hasNext()) {
                val particle = it.next()
                // A particle whose update returns false is finished and goes back to the pool for
                // reuse.
                if (particle.update(currentTime)) {
                    continue
                }
                it.remove()
                particlePool.add(particle)
            }
        }
        // Update bitmap
        if (mFrameCanvas == null) {
            resetFrameCanvas()
        }
        mFrameCanvas?.let {
            updateParticleFrameBitmap(it)
            mImageViewRef.get()?.invalidate()
        }
    }

    /**
     * Set the random acceleration range
     *
     * @param acceleration
     * @param minAngle
     * @param maxAngle
     */
    fun setAcceleration(acceleration: Float, minAngle: Int, maxAngle: Int) = addInitializer(get<RandomVelocityModifier> { parametersOf(acceleration, acceleration, minAngle, maxAngle) })

    /**
     * Set the random alpha range
     *
     * @param minAlpha
     * @param maxAlpha
     */
    fun setAlphaRange(minAlpha: Int, maxAlpha: Int) = addInitializer(get<RandomAlphaModifier> { parametersOf(minAlpha, maxAlpha) })

    /**
     * Set the random scale range
     *
     * @param minScale
     * @param maxScale
     */
    fun setScaleRange(minScale: Float, maxScale: Float) = addInitializer(get<RandomScaleModifier> { parametersOf(minScale, maxScale) })

    /**
     * Set the random speed range
     *
     * @param minSpeed
     * @param maxSpeed
     */
    fun setSpeedRange(minSpeed: Float, maxSpeed: Float) = addInitializer(get<RandomPolarVelocityModifier> { parametersOf(scaleByDensity(minSpeed), scaleByDensity(maxSpeed), 0, 360) })

    /**
     * Start emitting particles
     *
     * @param particlesPerSecond Number of particles emitted per second
     */
    private fun startEmitting(particlesPerSecond: Int): Job = mCoroutineScope.launch {
        // Calculate the number of particles emitted per millisecond
        Logger.logInfo(TAG, "startEmitting $this, $particlesPerSecond")
        mParticlesPerMillisecond = particlesPerSecond / 1000.0f
        mAccumulatedParticleCount = (mParticlesPerMillisecond * mParticleEmitTime).toInt()
        mParentViewRef.get()?.let { parentView ->
            // Add drawing view
            (mImageViewRef.get() ?: ImageView(parentView.context).apply {
                mImageViewRef = WeakReference(this)
                resetFrameCanvas()
            }).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (parent == null) {
                    parentView.addView(this)
                }
            }
        }
        // End time defaults to continuous rendering
        mParticleStopTime = -1L
        // Trigger updating and re-render according to the frame rate
        while (isStartEmitting) {
            // Emission ends by itself once the parent view has been garbage collected.
            if (mParentViewRef.get() == null) {
                isStartEmitting = false
                break
            }
            // Time advances by a fixed FRAME_RATE_MILLIS per frame rather than by the wall clock,
            // so a slow frame slows the animation instead of skipping ahead. At 33 ms this is
            // about 30 frames per second.
            onUpdate(mParticleEmitTime)
            mParticleEmitTime += FRAME_RATE_MILLIS
            delay(FRAME_RATE_MILLIS)
        }
    }

    /**
     * Stop emitting particles
     *
     */
    fun stopEmitting() {
        Logger.logInfo(TAG, "emit stop")
        // Freezing the stop time at the current emit time means no further particles are emitted,
        // while live ones keep their state.
        mParticleStopTime = mParticleEmitTime
        isStartEmitting = false
    }

    /**
     * Update particle frame bitmap
     *
     */
    private suspend fun updateParticleFrameBitmap(canvas: Canvas) {
        // Drawing runs off the main thread. It holds the same lock as the update pass so
        // activeParticles is never changed while it is being drawn.
        withContext(Dispatchers.IO) {
            // Clears the previous frame, because particles are redrawn from scratch each time.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Render all particles
            synchronized(mLock) { for (particle in activeParticles) {
                // If the coroutine is cancelled, the rest of this frame is abandoned.
                if (!isActive) {
                    return@withContext
                }
                // Render one particle
                particle.draw(canvas)
            }
            }
        }
    }

    /**
     * Spawn random particle
     *
     * @param currentTime
     */
    private fun spawnParticle(currentTime: Long) {
        // Callers check that the pool is not empty before this is called. The first particle in
        // the pool is reused first.
        val particle = particlePool.removeAt(0)
        // Reset particle
        particle.reset()
        // Apply initializer
        mParticleController.apply(particle)
        // Random position within the emitter bounds
        val positionX = randomInRange(mEmitterLeft, mEmitterRight)
        val positionY = randomInRange(mEmitterTop, mEmitterBottom)
        particle.setLifetimeAndPosition(mParticleLifetime, positionX.toFloat(), positionY.toFloat())
        particle.start(currentTime, mStepGroup)
        // Add to active particles
        synchronized(mLock) { activeParticles.add(particle) }
        mAccumulatedParticleCount++
    }

    /**
     * Generate a random int from the lower bound (included) to the upper bound (excluded)
     *
     * @param start
     * @param end
     * @return
     */
    private fun randomInRange(start: Int, end: Int): Int = if (start == end) {
        start
    } else if (start < end) {
        RandomUtil.nextInt(end - start) + start
    } else {
        end + RandomUtil.nextInt(start - end)
    }

    /**
     * Add initializer
     *
     * @param modifier Initializable modifier
     * @return ParticleSystem
     */
    private fun addInitializer(modifier: ParticleModifier) : CoroutineParticleSystem {
        mParticleController.addModifier(modifier)
        return this
    }

    /**
     * Add modifier
     *
     * @param modifier Animators that affect all particles
     */
    fun addModifier(modifier: AnimationStep) : CoroutineParticleSystem {
        mStepGroup.add(modifier)
        return this
    }
    /**
     * Initialize particle pool
     *
     */
    private fun initParticlePool(drawable: Drawable?) {
        for (i in 0 until mParticleCount) {
            // Every pooled particle is built with the same shared bitmap.
            particlePool.add(BitmapParticle(getParticleBitmap()))
        }
    }

    /**
     * Cancel animation
     *
     */
    fun cancelAnimation() {
        Logger.logInfo(TAG, "cancel animation")
        recycleActiveParticles()
    }

    /**
     * Move active particles to the pool
     *
     */
    private fun recycleActiveParticles() {
        // With no parent view left, nothing is removed or recycled.
        val parentView = mParentViewRef.get() ?: return
        mImageViewRef.get()?.let {
            parentView.removeView(it)
        }
        parentView.postInvalidate()
        // Move active particles to the pool
        synchronized(mLock) {
            particlePool.addAll(activeParticles)
            activeParticles.clear()
        }
    }

    /**
     * Reset frame canvas
     */
    private fun resetFrameCanvas() {
        mParentViewRef.get()?.let { parentView ->
            val viewWidth = parentView.width
            val viewHeight = parentView.height
            if (viewWidth > 0 && viewHeight > 0) {
                // Bitmap with the size of the parent view
                val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
                // Show the bitmap in the drawing view
                mImageViewRef.get()?.setImageBitmap(bitmap)
                // Create the canvas
                mFrameCanvas = Canvas(bitmap)
            }
        }
    }

    /**
     * Update emitter position
     *
     * @param rectView
     */
    private fun updateEmitterBounds(rectView: Rect) {
        // The emitter rect is in window coordinates. The parent's window position, captured at
        // construction, is subtracted so that particles are placed relative to the parent. For
        // example, a rect left of 300 with the parent at x 100 gives 200.
        mEmitterLeft = rectView.left - mCompoundLocation[0]
        mEmitterRight = mEmitterLeft + rectView.width()
        mEmitterTop = rectView.top - mCompoundLocation[1]
        mEmitterBottom = mEmitterTop + rectView.height()
    }

    /**
     * Scale by density
     *
     * @param rawSize
     * @return
     */
    private fun scaleByDensity(rawSize: Float): Float {
        return rawSize * dpToPxScale
    }

    /**
     * Emit particles from emitter in a cycle
     *
     */
    fun emit(emitterRect: Rect, particlesPerSecond: Int) {
        Logger.logInfo(TAG, "emit start")
        updateEmitterBounds(emitterRect)
        // The flag has to be set before launching, because the frame loop exits as soon as it
        // reads false.
        isStartEmitting = true
        startEmitting(particlesPerSecond)
    }

    private fun getParticleBitmap(): Bitmap {
        return bitmapParticle
    }

    companion object {
        private const val TAG = "CoroutineParticleSystem"
        var FRAME_RATE_MILLIS = 33L
            @VisibleForTesting
            set
    }
}
