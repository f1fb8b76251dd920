/*
 * Maps a possibly null OcrTextResult to a bounding Rect and an array of corner Points.
 */
package ocr.result

import android.graphics.Point
import android.graphics.Rect
import com.huawei.common.bean.ocr.OcrTextResult

/**
 * OCR 结果几何信息抽象：输出 Rect 与 Point[]。
 */
interface OcrGeometry {
    fun getBounds(result: OcrTextResult?): Rect
    fun getCornerPoints(result: OcrTextResult?): Array<Point>
}
