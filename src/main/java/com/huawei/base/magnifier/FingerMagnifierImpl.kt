/*
 * Shows an Android Magnifier over a view on API 29 and up, where the caller gives both the point
 * to magnify and where the window sits. Size, elevation and corner radius come from dimension
 * resources, read lazily on first use. The Magnifier itself is built lazily on the first dismiss
 * or update. updatePoints clamps the window centre so the window fits within a box from 0 to the
 * region's width and height. Below API 29, both calls do nothing.
 */
package com.huawei.base.magnifier

import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.Magnifier
import app.log.Logger
import app.magnifier.FingerMagnifier
import com.huawei.base.R

class FingerMagnifierImpl(
        val view: View,
        private val region: Rect
) : FingerMagnifier {

    private val magnifierWidth: Int by lazy {
        view.context.resources.getDimension(R.dimen.magnifier_width).toInt()
    }
    private val magnifierHeight: Int by lazy {
        view.context.resources.getDimension(R.dimen.magnifier_height).toInt()
    }
    private val magnifierElevation: Float by lazy {
        view.context.resources.getDimension(R.dimen.magnifier_elevation)
    }
    private val magnifierCorner: Float by lazy {
        view.context.resources.getDimension(R.dimen.magnifier_corner)
    }
    // Tiny offset whose sign is flipped on every update
    private var flipOffset = 0.0001f
    /**
     * Null below API 29, so every later use goes through a safe call; the zoom is fixed at 1.25.
     */
    private val magnifier: Magnifier? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Magnifier.Builder(view)
                    .setSize(magnifierWidth, magnifierHeight)
                    .setCornerRadius(magnifierCorner)
                    .setInitialZoom(1.25f)
                    .setElevation(magnifierElevation)
                    .build()
        } else {
            Logger.error(TAG, "sdk version not support magnifier")
            null
        }
    }

    override fun dismiss() {
        Logger.logInfo(TAG, "dismissMagnifier")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        magnifier?.dismiss()
    }

    override fun updatePoints(contentLocation: Point, magnifierLocation: Point) {
        Logger.logInfo(TAG, "updateMagnifierAtSpecialLocation $contentLocation, $magnifierLocation")
        magnifier?.apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return
            }
            // Alternating the sign means consecutive calls with the same point still pass show
            // source x values that differ by 0.0002.
            flipOffset = -flipOffset
            show(contentLocation.x + flipOffset, contentLocation.y.toFloat(),
                    clampX(stripX = magnifierLocation.x.toFloat()), clampY(stripY = magnifierLocation.y.toFloat()))
        }
    }

    /**
     * Keeps the window's half-width inside 0..region.width(): with width 200 and region width
     * 1080, 50 becomes 100, 1050 becomes 980 and 500 stays. If the window is wider than the
     * region, the first branch wins.
     */
    private fun clampX(stripX: Float): Float {
        val clampXHalf: Float = magnifierWidth.toFloat() / 2
        val x: Float = stripX - clampXHalf
        return if (x < 0f) {
            clampXHalf
        } else if (stripX + clampXHalf > region.width()) {
            region.width() - clampXHalf
        } else {
            stripX
        }
    }

    /**
     * Same rule as clampX on the vertical axis, using magnifierHeight and region.height().
     */
    private fun clampY(stripY: Float): Float {
        val clampYHalf: Float = magnifierHeight.toFloat() / 2
        val y: Float = stripY - clampYHalf
        return if (y < 0f) {
            clampYHalf
        } else if (stripY + clampYHalf > region.height()) {
            region.height() - clampYHalf
        } else {
            stripY
        }
    }

    companion object {
        private const val TAG = "FingerMagnifierImpl"
    }

}
