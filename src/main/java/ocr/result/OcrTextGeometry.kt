package ocr.result

import android.graphics.Point
import android.graphics.Rect
import com.huawei.common.bean.ocr.OcrTextResult

/**
 * OCR 结果几何信息：由文本行的四角点计算 Rect 与 Point[]。
 * Only lines that hold text count: a selected result keeps the lines outside its range, emptied.
 */
class OcrTextGeometry : OcrGeometry {
    /**
     * The box around the corners of the lines that hold text; an empty Rect when there are none.
     */
    override fun getBounds(result: OcrTextResult?): Rect {
        val points = textLines(result).flatMap { it.points }
        if (points.isEmpty()) {
            return Rect()
        }
        return Rect(points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y })
    }

    /**
     * The text's two edge points: the left-top corner of its first line and the right-bottom corner
     * of its last; none when no line holds text.
     */
    override fun getCornerPoints(result: OcrTextResult?): Array<Point> {
        val lines = textLines(result)
        if (lines.isEmpty()) {
            return emptyArray()
        }
        return arrayOf(
            Point(lines.first().points[OcrTextResult.LineInfo.INDEX_LEFT_TOP]),
            Point(lines.last().points[OcrTextResult.LineInfo.INDEX_RIGHT_DOWN])
        )
    }

    private fun textLines(result: OcrTextResult?): List<OcrTextResult.LineInfo> =
        result?.lines?.filter { it.text.isNotEmpty() && it.points.size == OcrTextResult.CORNER_POINT_SIZE } ?: emptyList()
}
