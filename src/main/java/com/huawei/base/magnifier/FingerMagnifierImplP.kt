/*
 * Magnifier for API 28, built with the plain Magnifier(view) constructor and its default size and
 * zoom. Only the source point is passed to show, so the platform places the window.
 */
package com.huawei.base.magnifier

import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.Magnifier
import app.log.Logger
import app.magnifier.FingerMagnifier

class FingerMagnifierImplP(val view: View, region: Rect) : FingerMagnifier {
    // Tiny offset whose sign is flipped on every update
    private var flipOffset = 0.0001f
    private val magnifier: Magnifier? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Magnifier(view)
        } else {
            Logger.error(TAG, "sdk version not support magnifier")
            null
        }
    }

    override fun dismiss() {
        Logger.logInfo(TAG, "dismissMagnifier")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        magnifier?.dismiss()
    }

    override fun updatePoints(contentLocation: Point, magnifierLocation: Point) {
        // Because apply is inline, the return inside it leaves updatePoints itself.
        magnifier?.apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }
            // Here the offset is flipped on y, so repeated identical points still reach show as
            // different coordinates.
            flipOffset = -flipOffset
            show(contentLocation.x.toFloat(), contentLocation.y + flipOffset)
        }
    }

    companion object {
        private const val TAG = "FingerMagnifierImplP"
    }

}
