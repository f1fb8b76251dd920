/*
 * Paints a background color over a bitmap while leaving holes shaped like a set of four-corner
 * quads. drawWhiteBackground calls buildPath, which by default passes every quad through
 * adjustQuads to stretch it outward, and then cutOutPath. cutOutPath combines a full-bitmap
 * rectangle with the quads using config.op and fills the result. The config bitmap is drawn on in
 * place unless it is recycled, in which case a blank ARGB_8888 bitmap of the same size is used.
 * Every quad is read as corners 0 to 3 in order around its outline.
 */
package com.huawei.ixbeto.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import app.util2.WhiteBackgroundConfig
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class WhiteBackgroundDrawer {

    /**
     * Each quad becomes its own closed contour, so each inner list must hold at least four points.
     */
    private fun createPathFromQuads(quads: List<List<Point>>): Path {
        val path = Path()
        for (quad in quads) {
            path.moveTo(quad[0].x.toFloat(), quad[0].y.toFloat())
            path.lineTo(quad[1].x.toFloat(), quad[1].y.toFloat())
            path.lineTo(quad[2].x.toFloat(), quad[2].y.toFloat())
            path.lineTo(quad[3].x.toFloat(), quad[3].y.toFloat())
            path.close()
        }
        return path
    }

    private fun rectToPath(rect: Rect) : Path {
        val path = Path()
        path.moveTo(rect.left.toFloat(), rect.top.toFloat())
        path.lineTo(rect.right.toFloat(), rect.top.toFloat())
        path.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
        path.lineTo(rect.left.toFloat(), rect.bottom.toFloat())
        path.close()
        return path
    }

    /**
     * Stroke paint that cutOutPath uses to trace the source path after the fill, with corners
     * rounded at radius 16.
     */
    private val trackingPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(16.0f)
        }
    }

    /**
     * 绘制不规则形状的空洞
     * @param config  绘制配置
     * @param sourcePath 待绘制的path
     * @return 返回的Bitmap对象
     */
    fun paintMaskedBitmap(
        config: WhiteBackgroundConfig,
        sourcePath: Path
    ): Bitmap {
        // 1. 准备基础变量
        val width = config.bitmap.width
        val height = config.bitmap.height
        // Drawing modifies the caller's bitmap directly unless it is recycled.
        val newBitmap = if (config.bitmap.isRecycled) Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)  else config.bitmap

        val backgroundPaint = Paint().apply {
            color = config.backgroundColor
            // With SRC_OUT the color lands only where the bitmap is transparent, and opaque pixels
            // under the path become transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }

        val paintCanvas = Canvas(newBitmap)

        // 2. 绘制全screen颜色
        val backgroundPath = rectToPath(Rect(0, 0, width, height))
        paintCanvas.drawPath(
            backgroundPath,
            backgroundPaint
        )

        // 3. 挖除指定的空洞
        val maskPath = rectToPath(Rect(0, 0, width, height))
        // For example, with DIFFERENCE the path becomes the full rectangle minus the quads.
        maskPath.op(sourcePath, config.op)
        backgroundPaint.apply {
            color = Color.TRANSPARENT
            pathEffect = CornerPathEffect(16.0f) // 设置圆角
        }

        // Under SRC_OUT a transparent source gives zero alpha, so every pixel inside maskPath is
        // cleared, with rounded corners.
        paintCanvas.drawPath(maskPath, backgroundPaint)

        return newBitmap
    }

    // 以线段中点为中心，将线段总长延长delta
    private fun scaleSegment(segment: Pair<Point, Point>, delta: Float): Pair<Point, Point> {
        val (p0, p1) = segment
        val length = distance(p0, p1)
        val scale = (length + delta) / length
        val cx = (p0.x + p1.x) / 2
        val cy = (p0.y + p1.y) / 2
        val cxf = cx.toFloat()
        val cyf = cy.toFloat()
        val newP0 = Point(
            (cxf + (p0.x - cx) * scale).toInt(),
            (cyf + (p0.y - cy) * scale).toInt()
        )
        val newP1 = Point(
            (cxf + (p1.x - cx) * scale).toInt(),
            (cyf + (p1.y - cy) * scale).toInt()
        )
        return Pair(newP0, newP1)
    }

    /**
     * Takes the largest distance from a corner to the opposite edge's segment, which is roughly
     * the quad's height, and uses 30% of it. A 100x20 rectangle gives 6.
     */
    private fun computeExpandMargin(q: List<Point>): Float {
        val dA = pointLineDistance(q[0], q[2], q[3])
        val dB = pointLineDistance(q[1], q[2], q[3])
        val dC = pointLineDistance(q[2], q[0], q[1])
        val dD = pointLineDistance(q[3], q[0], q[1])
        return maxOf(dA, dB, dC, dD) * 0.3f
    }

    private fun distance(p1: Point, p2: Point): Float {
        val dx = (p1.x - p2.x).toDouble()
        val dy = (p1.y - p2.y).toDouble()
        return sqrt(dx * dx + dy * dy).toFloat()
    }

    private fun pointLineDistance(p: Point, l1: Point, l2: Point): Float {
        return triangleHeight(l1.x, l1.y, l2.x, l2.y, p.x, p.y)
    }

    private fun intDistance(x1: Int, y1: Int, x2: Int, y2: Int): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    // 点(x3, y3)到线段(x1, y1)-(x2, y2)的距离
    private fun triangleHeight(x1: Int, y1: Int, x2: Int, y2: Int, x3: Int, y3: Int): Float {
        val a = intDistance(x1, y1, x2, y2)
        val b = intDistance(x1, y1, x3, y3)
        val c = intDistance(x2, y2, x3, y3)
        if (c <= 1e-6 || b <= 1e-6) return 0f
        if (a <= 1e-6) return b
        if (c * c >= a * a + b * b) return b
        if (b * b >= a * a + c * c) return c
        val s = (a + b + c) / 2f
        val area = sqrt((s * (s - a) * (s - b) * (s - c)).toDouble()).toFloat()
        return (2f * area) / a
    }

    /**
     * Quads that already cross themselves are dropped, so the output can be shorter than the input
     * but keeps its order. Each growth step is undone when it would make the quad cross itself.
     */
    fun adjustQuads(pointList: List<List<Point>>): List<List<Point>> {
        val refinedQuads = mutableListOf<List<Point>>()
        for (rawQuad in pointList) {
            if (isSelfIntersecting(rawQuad)) continue
            val delta = computeExpandMargin(rawQuad)
            var adjustedQuad = extendTopBottom(rawQuad, delta)
            if (isSelfIntersecting(adjustedQuad)) {
                adjustedQuad = rawQuad
            }
            val leftRightQuad = extendLeftRight(adjustedQuad, delta)
            if (!isSelfIntersecting(leftRightQuad)) {
                adjustedQuad = leftRightQuad
            }
            refinedQuads.add(adjustedQuad)
        }
        return refinedQuads
    }

    /**
     * Lengthens edges 0-1 and 2-3, keeping the corner order.
     */
    private fun extendTopBottom(q: List<Point>, delta: Float): List<Point> {
        val topSegment = Pair(q[0], q[1])
        val midTop = scaleSegment(topSegment, delta)
        val bottomSegment = Pair(q[2], q[3])
        val midBottom = scaleSegment(bottomSegment, delta)
        return listOf(midTop.first, midTop.second, midBottom.first, midBottom.second)
    }

    /**
     * Lengthens edges 0-3 and 1-2, then rebuilds the list so the corners stay in the order 0, 1,
     * 2, 3.
     */
    private fun extendLeftRight(q: List<Point>, delta: Float): List<Point> {
        val leftSegment = Pair(q[0], q[3])
        val midLeft = scaleSegment(leftSegment, delta)
        val rightSegment = Pair(q[1], q[2])
        val midRight = scaleSegment(rightSegment, delta)
        return listOf(midLeft.first, midRight.first, midRight.second, midLeft.second)
    }

    // 判断线段p1p2与线段p3p4是否相交
    private fun segmentsIntersect(p1: PointF, p2: PointF, p3: PointF, p4: PointF): Boolean {
        if (max(p1.x, p2.x) < min(p3.x, p4.x) ||
            max(p1.y, p2.y) < min(p3.y, p4.y) ||
            max(p3.x, p4.x) < min(p1.x, p2.x) ||
            max(p3.y, p4.y) < min(p1.y, p2.y)) {
            return false
        }
        val d1 = (p1.x - p3.x) * (p4.y - p3.y) - (p1.y - p3.y) * (p4.x - p3.x)
        val d2 = (p2.x - p3.x) * (p4.y - p3.y) - (p2.y - p3.y) * (p4.x - p3.x)
        if (d1 * d2 > 0) return false

        val d3 = (p3.x - p1.x) * (p2.y - p1.y) - (p3.y - p1.y) * (p2.x - p1.x)
        val d4 = (p4.x - p1.x) * (p2.y - p1.y) - (p4.y - p1.y) * (p2.x - p1.x)
        if (d3 * d4 > 0) return false

        return true
    }

    /**
     * A quad whose corners are in bow-tie order has one pair of opposite edges crossing, either
     * 0-3 with 1-2 or 0-1 with 2-3.
     */
    private fun isSelfIntersecting(q: List<Point>): Boolean {
        return segmentsIntersect(PointF(q[0]), PointF(q[3]), PointF(q[1]), PointF(q[2])) ||
                segmentsIntersect(PointF(q[0]), PointF(q[1]), PointF(q[2]), PointF(q[3]))
    }

    private fun cutOutPath(
        config: WhiteBackgroundConfig,
        sourcePath: Path
    ) : Bitmap {
        val width = config.bitmap.width
        val height = config.bitmap.height
        val newBitmap = if (config.bitmap.isRecycled) Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)  else config.bitmap
        val paint =  Paint().apply {
            color = config.backgroundColor
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            pathEffect = CornerPathEffect(16.0f) // 设置圆角
        }
        val canvas = Canvas(newBitmap)
        val screenPath = rectToPath(Rect(0, 0, width, height))
        // Unlike paintMaskedBitmap, this fills the combined path in one pass, with the corner
        // effect applied to that path.
        screenPath.op(sourcePath, config.op)
        canvas.drawPath(
            screenPath,
            paint
        )
        canvas.drawPath(sourcePath, trackingPaint)
        return newBitmap
    }

    fun buildPath(
        pointList: List<List<Point>>,
        expand: Boolean = true
    ): Path {
        // With expand false, quads are used unchanged, including self-intersecting ones.
        return createPathFromQuads(if (expand) adjustQuads(pointList) else pointList)
    }

    fun drawWhiteBackground(
        config: WhiteBackgroundConfig,
        pointList: List<List<Point>>
    ): Bitmap {
        val sourcePath = buildPath(pointList)
        return cutOutPath(config, sourcePath)
    }
}
