/*
 * Draws an animated light effect along a Path supplied by the caller. triggerCirclingLightEffect
 * gives the path to a FluidEffectDrawable and starts it. The drawable's invalidation requests
 * become redraws of this view, and onDraw paints the effect until stopCirclingLightEffect cancels
 * it.
 */
package com.huawei.ixbeto.immersive.view.anim

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.log.Logger
import drawing.fluid.FluidEffectDrawable

class ConfigLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val lightEffect = FluidEffectDrawable()

    init {
        // Routes the drawable's invalidation calls to invalidateDrawable below; without this
        // callback the effect would never trigger a redraw.
        lightEffect.callback = this
    }

    fun triggerCirclingLightEffect(path: Path?) {
        Logger.logInfo(TAG, "triggerCirclingLightEffect")
        if (path == null) {
            Logger.error(TAG, "path is null")
            return
        }
        lightEffect.setPath(path)
        lightEffect.startAnimation()
    }

    override fun invalidateDrawable(drawable: Drawable) {
        super.invalidateDrawable(drawable)
        // The base View only redraws for drawables it recognises, such as its background, so
        // frames of this drawable need an explicit invalidate.
        if (drawable == lightEffect) {
            this.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws the effect into an offscreen layer the size of the view, so any blending it uses
        // is composed there before being merged onto the view.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        lightEffect.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    fun stopCirclingLightEffect() {
        lightEffect.cancelAnimation()
    }

    companion object {
        private const val TAG = "ConfigLoadingView"
    }
}
