/*
 * Declares the five mask events a reporter receives; MaskBigDataReporterImpl implements all of
 * them but forwards only reportModifySelectRect.
 */
package app.mask.report

import android.graphics.Rect
import app.ocr.selection.OcrSelection

/**
 * Reporting interface for mask-related operations.
 */
interface MaskReporter {
    fun reportClickImageLabel(position: Int, hasLabel: Boolean, secondCategory: String)
    /**
     * A null mode is allowed and is passed into the JSON payload unchanged.
     */
    fun reportModifySelectRect(rect: Rect, mode: String?)
    fun reportOcrReselect(startX: Int, startY: Int, width: Int, height: Int)
    fun reportCheckboxAdjustment(previousStatus: Int, currentStatus: Int, sourceType: String)
    fun reportSwitchToRect(maskStatus: OcrSelection)
}
