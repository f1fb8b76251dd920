package com.huawei.hag.abilitykit.proguard

import android.view.View
import com.huawei.ixbeto.musicrecognition.window.MusicRecognitionViewHolder

/**
 * Makes the holder of one music recognition card's view.
 */
interface MusicRecognitionViewHolderFactory {
    fun createViewHolder(view: View): MusicRecognitionViewHolder
}
