package com.huawei.hag.abilitykit.proguard

/**
 * The selected OCR text a text card is asked for: the text as read, and the same text segmented.
 * isSelected: the text was sent on before (the text translation checks the network then).
 */
class TextCardInput(
    val text: String,
    val segmentedText: String,
    val source: Any?,
    val isSelected: Boolean = false
) : CardInput {
    val selectedText: String
        get() = text
}
