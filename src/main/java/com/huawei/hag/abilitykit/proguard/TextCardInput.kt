package com.huawei.hag.abilitykit.proguard

/**
 * The selected OCR text a text card is asked for: the text as read, and the same text segmented.
 */
class TextCardInput(val text: String, val segmentedText: String, val source: Any?) : CardInput
