/*
 * Pairs a line index and an element index with an optional OCR word and a distance; every field
 * defaults to zero or null.
 */
package app.selection.model

import com.huawei.common.bean.ocr.OcrTextResult

data class SelectionPosition(
    val lineIndex: Int = 0,
    val elementIndex: Int = 0,
    val element: OcrTextResult.WordInfo? = null,
    val distance: Float = 0f
)
