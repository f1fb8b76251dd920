/*
 * Tests whether a point lies strictly inside a four-corner polygon by checking that it is on the
 * same side of each edge, taking corners in list order and wrapping from the last back to the
 * first.
 */
package app.util

import android.graphics.Point

object PolygonUtil {

    @JvmStatic
    fun isInsidePolygon(point: Point?, polygonCorners: List<Point>): Boolean {
        if (point == null) {
            return false
        }

        // Any other corner count returns false without testing the point.
        if (polygonCorners.size != 4) {
            return false
        }

        var crossProduct1: Int
        var crossProduct2: Int
        var crossProduct3: Int
        var crossProduct4: Int

        // Each product is the 2D cross product of edge corner i to i+1 with the vector from corner
        // i to the point; its sign tells which side of that edge the point is on.
        crossProduct1 = (polygonCorners[1].x - polygonCorners[0].x) * (point.y - polygonCorners[0].y) - (polygonCorners[1].y - polygonCorners[0].y) * (point.x - polygonCorners[0].x)
        crossProduct2 = (polygonCorners[2].x - polygonCorners[1].x) * (point.y - polygonCorners[1].y) - (polygonCorners[2].y - polygonCorners[1].y) * (point.x - polygonCorners[1].x)
        crossProduct3 = (polygonCorners[3].x - polygonCorners[2].x) * (point.y - polygonCorners[2].y) - (polygonCorners[3].y - polygonCorners[2].y) * (point.x - polygonCorners[2].x)
        crossProduct4 = (polygonCorners[0].x - polygonCorners[3].x) * (point.y - polygonCorners[3].y) - (polygonCorners[0].y - polygonCorners[3].y) * (point.x - polygonCorners[3].x)

        // Requiring all signs equal accepts either winding order, and a zero fails both tests, so
        // edge points are outside. Square (0,0),(10,0),(10,10),(0,10): point (5,5) gives
        // 50,50,50,50, inside; point (10,5) gives a second product of 0, outside.
        return (crossProduct1 > 0 && crossProduct2 > 0 && crossProduct3 > 0 && crossProduct4 > 0) ||
               (crossProduct1 < 0 && crossProduct2 < 0 && crossProduct3 < 0 && crossProduct4 < 0)
    }
}
