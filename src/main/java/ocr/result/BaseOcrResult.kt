package ocr.result

import android.graphics.Point

/**
 * 通用 OCR 结果基类 | Generic OCR Result Base Class
 */
open class BaseOcrResult(
    val jsonContent: String
) {
    /** 文本内容 | Text content */
    var text: String = ""

    /** 是否启用 | Whether enabled */
    var isEnabled: Boolean = true

    /** 是否完成 | Whether complete */
    var isComplete: Boolean = false

    /** 是否选中 | Whether selected */
    var isSelected: Boolean = false

    /** 是否跳过 | Whether skipped */
    var isSkipped: Boolean = false

    /** 是否待处理 | Whether pending */
    var isPending: Boolean = false

    /** 点位信息 | Point information */
    var points: Array<Point>? = null
}
