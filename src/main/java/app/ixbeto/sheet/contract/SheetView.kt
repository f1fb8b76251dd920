package app.ixbeto.sheet.contract

import android.view.View
import app.ocr.selection.OcrSelection

/**
 * SheetView 只负责暴露视图与数据绑定行为。
 */
interface SheetView {
    /**
     * 提供底层的 [View]。
     */
    fun getView(): View

    /**
     * 绑定 Sheet 数据。
     */
    fun bind(OcrSelection: OcrSelection, timestamp: Int?)
}
