/*
 * Holds the state of a segment card: the word list, the optional OCR lines and source result, and
 * the special chip rules flag. The card type is "segment", and the card is valid only when it has
 * at least one word.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment

import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

class SegmentNativeCardData: BaseNativeCardData() {
    var originData: OcrTextResult? = null
    var words = listOf<String>()
    /**
     * This starts as an empty list but is nullable, because the converters assign the caller's
     * lines, which may be null.
     */
    var lines: List<OcrTextResult.LineInfo>? = listOf()
    var needSpecialChipRules: Boolean = false

    override fun getCardType(): String = "segment"
    override fun isValid(): Boolean = words.isNotEmpty()
}
