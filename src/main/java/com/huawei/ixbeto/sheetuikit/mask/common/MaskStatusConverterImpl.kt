/*
 * Maps a QR/OCR result into the OcrSelection that the mask shows. An ExtendedQrResult becomes a
 * PlainTextResult holding only its extra text and text result. Any other result has its texts,
 * items, selection flag, label and points copied over, plus an ImageSearchResult when it is
 * pending. Corner points come from sanitizePoints, which falls back to the injected OcrGeometry
 * when the result's own points are unusable.
 */
package com.huawei.ixbeto.sheetuikit.mask.common

import android.graphics.Point
import app.log.Logger
import app.ocr.selection.ImageSearchResult
import app.ocr.selection.OcrSelection
import app.ocr.selection.PlainTextResult
import app.ocr.selection.ResultMapper
import ocr.result.ExtendedQrResult
import ocr.result.OcrGeometry
import ocr.result.QrOcrResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Class for converting two types of ocr result to status and info
 */
class MaskStatusConverterImpl : ResultMapper<Any, QrOcrResult, OcrSelection>(), KoinComponent {

    /**
     * Resolved lazily through Koin, so a binding for OcrGeometry must exist before the first
     * fallback.
     */
    private val converter: OcrGeometry by inject()

    override fun convert(result: QrOcrResult): OcrSelection {
        val info: OcrSelection
        if (result is ExtendedQrResult) {
            info = PlainTextResult(result.extraText)
            info.textResult = result.textResult
        } else {
            info = OcrSelection()
            info.textResult = result.textResult
            info.secondaryTextResult = result.mainText
            info.fallbackTextResult = result.secondaryText
            info.items = result.items
            info.mainItem = result.qrItem
            info.otherItem = result.extraItem
            info.selected = result.isEnabled
            info.cornerPoints = sanitizePoints(result)
            // Edge points share the same array as the corner points.
            info.edgePoints = info.cornerPoints
            info.label = result.label
            if (result.isPending) {
                // Null tags stay null, and null entries in a tag list are dropped.
                val imageSearchResult = ImageSearchResult(result.contentText, result.tags?.filterNotNull(), result.boundary)
                info.info = imageSearchResult
            }
        }
        return info
    }

    private fun sanitizePoints(result: QrOcrResult): Array<Point> {
        // Points are sorted by ascending y, so the upper point comes first.
        val rawPoints = result.points?.sortedArrayWith { o1, o2 ->
            o1.y - o2.y
        }
        // The points are usable only when there are exactly two and they are not both at the
        // origin.
        val isValid = rawPoints != null && rawPoints.size == 2 &&
            !(rawPoints[0] == Point(0, 0) && rawPoints[1] == Point(0, 0))
        return if (rawPoints == null || !isValid) {
            Logger.logInfo("MaskStatusConverterImpl", "origin points is invalid")
            converter.getCornerPoints(result.secondaryText)
        } else {
            // Each point is copied, so later edits to the selection leave the result's points
            // untouched.
            rawPoints.map { Point(it) }.toTypedArray()
        }
    }
}
