package com.huawei.hag.abilitykit.proguard

/**
 * The recognised text as the voice assistant's reader takes it: its blocks in reading order, each
 * with its text and its lines.
 */
data class OcrVoiceData(val blocks: List<Block>) {
    data class Block(val text: String, val lines: List<String>)
}
