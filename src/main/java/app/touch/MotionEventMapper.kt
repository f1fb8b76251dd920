/*
 * Maps a touch point back through the inverse of a matrix.
 */
package app.touch

import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent

/**
 * 用 [matrix] 的逆矩阵把触摸点映射回变换前的坐标空间
 */
fun MotionEvent.mapToMatrix(matrix: Matrix): PointF {
    val value = floatArrayOf(0.0f, 0.0f)
    // If the matrix cannot be inverted, the new matrix stays identity, so the raw coordinates are
    // returned.
    Matrix().apply { matrix.invert(this) }.mapPoints(value, floatArrayOf(x, y))

    return PointF(value[0], value[1])
}
