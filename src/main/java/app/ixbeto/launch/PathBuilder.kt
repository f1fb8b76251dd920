package app.ixbeto.launch

import android.graphics.Path
import android.graphics.Point

/**
 * Builds the outlines of OCR lines and image contours into paths.
 */
object PathBuilder {
    /**
     * Adds the polygon through [points] to [path] as one closed figure; fewer than two points add
     * nothing.
     */
    fun appendToPath(points: List<Point>, path: Path) {
        if (points.size < 2) {
            return
        }
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())
        for (i in 1 until points.size) {
            path.lineTo(points[i].x.toFloat(), points[i].y.toFloat())
        }
        path.close()
    }
}
