package com.huawei.scanner.basicmodule.sound

import android.content.Context
import android.media.MediaActionSound

/**
 * Plays the scanner's short sounds: index 0 the camera shutter (a picture taken), 1 the
 * "code found" sound. The sounds are the platform's camera sounds, loaded once by [init].
 */
object SoundPoolPlayer {
    private val sounds = intArrayOf(MediaActionSound.SHUTTER_CLICK, MediaActionSound.FOCUS_COMPLETE)

    private var player: MediaActionSound? = null

    @JvmStatic
    @Synchronized
    fun init(context: Context?) {
        if (player == null) {
            player = MediaActionSound().apply { sounds.forEach { load(it) } }
        }
    }

    @JvmStatic
    fun play(context: Context?, index: Int) {
        if (index !in sounds.indices) {
            return
        }
        init(context)
        player?.play(sounds[index])
    }
}
