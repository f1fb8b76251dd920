package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Makes the music recognition window's view for a context (the service).
 */
interface MusicRecognitionWindowFactory {
    fun create(context: Context): MusicRecognitionView
}
