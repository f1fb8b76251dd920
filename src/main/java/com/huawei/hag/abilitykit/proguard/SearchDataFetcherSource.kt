package com.huawei.hag.abilitykit.proguard

import com.huawei.hiai.vision.visionkit.text.Text

/**
 * Turns an OCR result into the reader's data; null when it holds no text to read.
 */
class SearchDataFetcherSource {
    fun convert(text: Text): OcrVoiceData? {
        val blocks = text.blocks.orEmpty().mapNotNull { block ->
            val lines = block.textLines.orEmpty().mapNotNull { it.value?.takeIf(String::isNotBlank) }
            val value = block.value?.takeIf(String::isNotBlank) ?: lines.joinToString("\n")
            if (value.isBlank()) null else OcrVoiceData.Block(value, lines)
        }
        return if (blocks.isEmpty()) null else OcrVoiceData(blocks)
    }
}
