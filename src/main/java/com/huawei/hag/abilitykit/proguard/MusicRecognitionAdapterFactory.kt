package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.musicrecognition.window.MusicRecognitionAdapter

/**
 * Makes the adapter of the music recognition card list.
 */
interface MusicRecognitionAdapterFactory {
    fun create(context: Context): MusicRecognitionAdapter
}
