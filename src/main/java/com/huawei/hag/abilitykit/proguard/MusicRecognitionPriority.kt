package com.huawei.hag.abilitykit.proguard

/**
 * The results shown first in the music recognition window, in this order. No file names them, so
 * the results keep the order they come in.
 */
object MusicRecognitionPriority {
    val artists: List<String?> = emptyList()
}
