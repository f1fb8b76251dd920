package com.huawei.hag.abilitykit.proguard

/**
 * Makes the NLP's input from a recognised text: its words, one space between them.
 */
class TextSegmentProcessor {
    fun process(text: String): String = text.trim().split(Regex("\\s+")).joinToString(" ")
}
