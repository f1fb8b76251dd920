/*
 * Runs one-shot vibrations, gated by a flag that setVibrate arms. makeDeviceVibrationOneShot
 * checks the flag, builds the effect and passes it to makeDeviceVibration, which plays it through
 * the system Vibrator with notification audio attributes. The flag is cleared after each attempt,
 * so another vibration needs another setVibrate(true) first.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import app.log.Logger
import kotlin.jvm.JvmStatic

object VibrationManager {

    const val TAG = "VibrationManager"

    /**
     * Armed by setVibrate and cleared after each one-shot attempt.
     */
    private var isVibrate = false

    private fun makeDeviceVibration(context: Context, effect: VibrationEffect) {
        Logger.debug(TAG, "makeDeviceVibration.")
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Devices without a vibrator return here. The caller still clears the flag afterwards.
        if (!vibrator.hasVibrator()) {
            Logger.debug(TAG, "Device has  no vibrator. ")
            return
        }
        val audioAttributes = AudioAttributes.Builder().setContentType(
                AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        Logger.logInfo(TAG, "Landmark Level Pre: Do shake, " + vibrator.hasAmplitudeControl())
        vibrator.vibrate(effect, audioAttributes)
    }

    /**
     * 255 is the largest amplitude VibrationEffect accepts.
     */
    private const val VIBRATION_AMPLITUDE = 255
    /**
     * Duration in milliseconds that callers can pass as the time argument.
     */
    const val VIBRATION_TIME: Long = 40

    @JvmStatic
    fun makeDeviceVibrationOneShot(context: Context, time: Long) {
        // Without a prior setVibrate(true), the call is logged and does nothing.
        if (!isVibrate) {
            Logger.error(TAG, "makeDeviceVibrationOneShot isVibrate: $isVibrate")
            return
        }
        Logger.debug(TAG, "start vibration. TIME: $time .AMPLITUDE:$VIBRATION_AMPLITUDE")
        val effect = VibrationEffect.createOneShot(time, VIBRATION_AMPLITUDE)
        makeDeviceVibration(context, effect)
        // Vibrate only once per enable
        isVibrate = false
    }

    @JvmStatic
    fun setVibrate(isVibrate: Boolean) {
        this.isVibrate = isVibrate
    }
}
