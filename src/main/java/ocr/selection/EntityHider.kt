/*
 * Decides whether a square of a given size, centred on an entity's bounds, overlaps any recognised
 * text line. For each line quad, isRectNeedHide tries three tests in turn: a square corner inside
 * the line, a square edge crossing the line, then a line corner inside the square. The first test
 * that succeeds returns true, and false comes only after every line passes all three.
 */
package ocr.selection

import android.graphics.Point
import android.graphics.Rect
import app.log.Logger
import app.ocr.RectUtils
import com.huawei.common.bean.ocr.OcrTextResult

object EntityHider {
    private const val TAG: String = "EntityHelper"

    /**
     * Only the first four points of polygon are tested against rect, so polygon needs at least
     * four points or get throws.
     */
    fun anyCornerInside(polygon: List<Point>, rect: List<Point>): Boolean = (RectUtils.isPointInPolygon(polygon.get(0), rect)
            || RectUtils.isPointInPolygon(polygon.get(1), rect)
            || RectUtils.isPointInPolygon(polygon.get(2), rect)
            || RectUtils.isPointInPolygon(polygon.get(3), rect))

    fun anyEdgeCrosses(polygon: List<Point>, a: Point, b: Point, c: Point, d: Point): Boolean =
        RectUtils.segmentIntersectsQuad(polygon.get(0), polygon.get(1), polygon.get(2), polygon.get(3), a, b)
                || RectUtils.segmentIntersectsQuad(polygon.get(0), polygon.get(1), polygon.get(2), polygon.get(3), b, c)
                || RectUtils.segmentIntersectsQuad(polygon.get(0), polygon.get(1), polygon.get(2), polygon.get(3), c, d)
                || RectUtils.segmentIntersectsQuad(polygon.get(0), polygon.get(1), polygon.get(2), polygon.get(3), d, a)


    fun isRectNeedHide(entityRect: Rect, hideSize: Int, textOcrInfo: OcrTextResult): Boolean {
        // Example: bounds left 10, right 30, top 20 and bottom 40 give centre (20, 30), and
        // hideSize 10 gives half 5 and corners (15, 25), (25, 25), (25, 35), (15, 35). An odd
        // hideSize rounds half down, so 7 gives a side of 6.
        val centroid = Point((entityRect.left + entityRect.right) / 2, (entityRect.top + entityRect.bottom) / 2)
        val half = hideSize / 2
        val r0 = Point(centroid.x - half, centroid.y - half)
        val r1 = Point(centroid.x + half, centroid.y - half)
        val r2 = Point(centroid.x + half, centroid.y + half)
        val r3 = Point(centroid.x - half, centroid.y + half)

        for (lineInfo in textOcrInfo.lines) {
            // Lines with fewer than four points are skipped, since the helpers read indices 0 to
            // 3.
            if (lineInfo.points.size < 4) {
                continue
            }

            val inPolygon = RectUtils.isPointInPolygon(r0, lineInfo.points) || RectUtils.isPointInPolygon(r1, lineInfo.points)
                    || RectUtils.isPointInPolygon(r2, lineInfo.points) || RectUtils.isPointInPolygon(r3, lineInfo.points)

            if (inPolygon) {
                Logger.logInfo(TAG, "isRectNeedHide in polygon center: $centroid hide.")
                return true
            }

            // Each square edge r0-r1, r1-r2, r2-r3, r3-r0 is passed with the line's four points to
            // RectUtils.segmentIntersectsQuad.
            if (anyEdgeCrosses(lineInfo.points, r0, r1, r2, r3)) {
                Logger.logInfo(TAG, "isRectNeedHide insert center: $centroid hide")
                return true
            }

            val rectPoly = listOf<Point>(
                r0,
                r1,
                r2,
                r3
            )
            // Here the roles swap: the line's corners are tested inside the square, which catches
            // a line small enough to sit wholly within it.
            if (anyCornerInside(lineInfo.points, rectPoly)) {
                Logger.logInfo(TAG, "isRectNeedHide rect in label center: $centroid hide")
                return true
            }
        }
        return false
    }
}
