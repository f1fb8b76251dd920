/*
 * Extension helpers for planar geometry on android.graphics points: distances, midpoints, points
 * extended along a line, closed quadrilateral Paths from corner lists, rectangles or a thick line,
 * and side-of-line and inside-path tests. The thick-line builder relies on pointBeyond and
 * distance, and the wedge test combines the above and below tests. No state is shared between
 * calls.
 */
package app.geometry

import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

fun PointF.distance(point2: PointF): Double {
    val x = x - point2.x
    val y = y - point2.y

    return sqrt((x * x + y * y).toDouble())
}

fun List<Point>.pathFromPoints(): Path {
    val path = Path()
    // Fewer than four points gives an empty Path, and points after the fourth are ignored.
    if (size < 4) {
        return path
    }
    path.moveTo(this[0].x.toFloat(), this[0].y.toFloat())
    path.lineTo(this[1].x.toFloat(), this[1].y.toFloat())
    path.lineTo(this[2].x.toFloat(), this[2].y.toFloat())
    path.lineTo(this[3].x.toFloat(), this[3].y.toFloat())
    path.close()
    return path
}

/**
 * Appends a closed contour (top-left, top-right, bottom-right, bottom-left) to the given path, or
 * to a new one by default, and returns that same instance so rectangles can be collected.
 */
fun RectF.addRectToPath(path: Path = Path()): Path {
    path.moveTo(left, top)
    path.lineTo(right, top)
    path.lineTo(right, bottom)
    path.lineTo(left, bottom)
    path.close()
    return path
}

fun PointF.linePathWithWidth(point2: PointF, width: Float): Path {
    // 计算法线向量
    var normalVector = arrayOf(this.x - point2.x, this.y - point2.y)
    // 向量单位化
    val magnitude =
        kotlin.math.sqrt(normalVector[0] * normalVector[0] + normalVector[1] * normalVector[1])
    normalVector[0] /= magnitude
    normalVector[1] /= magnitude
    val halfWidth = width / 2.toFloat()
    // 最大距离
    val maxDistance = pointBeyond(point2, this, halfWidth)
    // 终点
    val endPoint = (point2.x + maxDistance.x) / 2 to (point2.y + maxDistance.y) / 2
    // 范围线法线向量
    var normalRect = arrayOf(maxDistance.x - point2.x, maxDistance.y - point2.y)
    val magnitudeRect = sqrt(normalRect[0] * normalRect[0] + normalRect[1] * normalRect[1])
    normalRect[0] /= magnitudeRect
    normalRect[1] /= magnitudeRect
    // 计算此方向向量与x轴的夹角
    var dx = normalRect[0]
    var dy = normalRect[1]
    // 计算此线方向向量与x轴的夹角
    var angle = kotlin.math.atan2(dy, dx)
    var rectWidth = point2.distance(maxDistance) / 2
    // Corners are offset from the midpoint endPoint: x offsets scale cos and sin by halfWidth, and
    // y offsets scale them by rectWidth. For example, this (0,10), point2 (0,0) and width 4 give
    // angle π/2, endPoint (0,6) and rectWidth 6, which yields the corners (-2,12), (2,12), (2,0)
    // and (-2,0).
    var point1 = (endPoint.first - cos(angle) * halfWidth - sin(angle) * halfWidth) to
            (endPoint.second + sin(angle) * rectWidth - cos(angle) * rectWidth)
    // From here on, point2 names this corner pair and shadows the parameter.
    var point2 =
        ((endPoint.first - cos(angle) * halfWidth + sin(angle) * halfWidth)) to ((endPoint.second + sin(
            angle
        ) * rectWidth + cos(angle) * rectWidth))
    var point3 =
        (endPoint.first + cos(angle) * halfWidth + sin(angle) * halfWidth) to (endPoint.second - sin(
            angle
        ) * rectWidth + cos(angle) * rectWidth)
    var point4 =
        (endPoint.first + cos(angle) * halfWidth - sin(angle) * halfWidth) to (endPoint.second - sin(
            angle
        ) * rectWidth - cos(angle) * rectWidth)
    val path = Path()
    path.moveTo(point1.first, point1.second.toFloat())
    path.lineTo(point2.first, point2.second.toFloat())
    path.lineTo(point3.first, point3.second.toFloat())
    path.lineTo(point4.first, point4.second.toFloat())
    path.close()
    return path
}

/**
 * Computes C = B + (distance / |AB|)·(B − A), the point distance past pointB on the ray from
 * pointA. For example, A (0,0), B (3,4) and distance 5 give scale 1 and C (6,8). Coincident points
 * give NaN coordinates.
 */
fun pointBeyond(pointA: PointF, pointB: PointF, distance: Float): PointF {
    val scale = (distance / sqrt(((pointA.x - pointB.x).pow(2) + (pointA.y - pointB.y).pow(2)).toDouble()))
    val pointC = PointF()
    // 计算端点 C 的坐标
    pointC.x = (pointB.x + (scale * (pointB.x - pointA.x))).toFloat()
    pointC.y = (pointB.y + (scale * (pointB.y - pointA.y))).toFloat()
    return pointC
}

/**
 * The direction runs from point2 to this, so a positive length moves past this and a negative one
 * moves back toward point2. For example, (3,4), (0,0) and length 5 give (6,8).
 */
fun PointF.pointAlongLine(point2: PointF, length: Float): PointF {
    val dx = this.x - point2.x
    val dy = this.y - point2.y

    // 点与点之间的距离
    val distance = sqrt(dx * dx + dy * dy)
    // 单位向量
    val unitVectorX = dx / distance
    val unitVectorY = dy / distance
    // 计算沿线延伸 length 长度的新点的坐标

    val extendedX = this.x + (unitVectorX * length)
    val extendedY = this.y + (unitVectorY * length)

    return PointF(extendedX, extendedY)
}

fun PointF.midpoint(point2: PointF): PointF {
    return PointF((this.x + point2.x) / 2, (this.y + point2.y) / 2)
}

fun Point.isPointBelowSegment(lineStartPoint: Point, lineEndPoint: Point): Boolean {
    // A vertical segment has no line y, so the result depends on x and flips with the segment's
    // direction.
    if (lineEndPoint.x == lineStartPoint.x) {
        return if (lineEndPoint.y < lineStartPoint.y) {
            x < lineEndPoint.x
        } else {
            x > lineEndPoint.x
        }
    }
    // 直线在当前点 x 处的 y 坐标（整数运算）
    val lineY = (lineEndPoint.y - lineStartPoint.y) * (x - lineStartPoint.x) /
            (lineEndPoint.x - lineStartPoint.x) + lineStartPoint.y
    // 根据线段方向比较 y 坐标
    return if (lineEndPoint.x - lineStartPoint.x >= 0) {
        y - lineY <= 0
    } else {
        lineY - y <= 0
    }
}

/**
 * Uses strict comparisons, so it is the exact complement of isPointBelowSegment except on vertical
 * segments, where a point with x equal to the line's x is neither.
 */
fun Point.isPointAboveSegment(lineStartPoint: Point, lineEndPoint: Point): Boolean {
    if (lineEndPoint.x == lineStartPoint.x) {
        return if (lineEndPoint.y < lineStartPoint.y) {
            x > lineEndPoint.x
        } else {
            x < lineEndPoint.x
        }
    }
    // 直线在当前点 x 处的 y 坐标（整数运算）
    val lineY = (lineEndPoint.y - lineStartPoint.y) * (x - lineStartPoint.x) /
            (lineEndPoint.x - lineStartPoint.x) + lineStartPoint.y
    // 根据线段方向比较 y 坐标
    return if (lineEndPoint.x - lineStartPoint.x >= 0) {
        y - lineY > 0
    } else {
        lineY - y > 0
    }
}

fun PointF.isPointInPath(path: Path): Boolean {
    val bounds = RectF()
    path.computeBounds(bounds, true)
    // The bounding box rejects far points cheaply. The Region clip and the point are both
    // truncated to Int before the lookup.
    if(!bounds.contains(x, y)) return false
    val region = Region()
    region.setPath(path, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
    return region.contains(x.toInt(), y.toInt())
}

fun Point.isPointInWedge(line1StartPoint: Point, line1EndPoint: Point, line2StartPoint: Point, line2EndPoint: Point): Boolean {
    return isPointAboveSegment(line1StartPoint, line1EndPoint) && isPointBelowSegment(line2StartPoint, line2EndPoint)
}
