/*
 * Implements OcrGeometry by ignoring any result, null included, returning a new empty Rect and no
 * points.
 */
package ocr.result

import android.graphics.Point
import android.graphics.Rect
import com.huawei.common.bean.ocr.OcrTextResult

/**
 * 空实现：返回空 Rect 与空数组。
 */
class EmptyOcrGeometry : OcrGeometry {
    override fun getBounds(result: OcrTextResult?): Rect = Rect()
    override fun getCornerPoints(result: OcrTextResult?): Array<Point> = emptyArray()
}
