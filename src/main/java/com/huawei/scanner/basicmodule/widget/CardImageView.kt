/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius comes from R.dimen.emui_corner_radius_small.
 */
package com.huawei.scanner.basicmodule.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * CardImageView
 *
 */
class CardImageView : AppCompatImageView {
    private val currentContext: Context

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) :
            super(context, attr, defStyleAttr) {
        currentContext = context
    }

    constructor(context: Context) : super(context) {
        currentContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        currentContext = context
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The radius is read through the application context from BaseAppUtil rather than the
        // view's own context, and a new path is built on each draw.
        val radius = BaseAppUtil.getContext().resources
            .getDimensionPixelSize(R.dimen.emui_corner_radius_small)
        val path = Path()
        val rect = RectF(0f, 0f, width * 1f, height * 1f)
        path.addRoundRect(rect, radius * 1f, radius * 1f, Path.Direction.CW)
        // The clip must be set before super.onDraw, so that the image is painted only inside the
        // rounded shape.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
