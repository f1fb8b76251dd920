/*
 * Reports whether audio is playing by asking the system AudioManager on each call and logging the
 * answer.
 */
package com.huawei.scanner.basicmodule.media

import android.content.Context
import android.media.AudioManager
import app.log.Logger

/*
多媒体工具类，提供音乐是否正在播放的状态检测
 */
object MediaUtil {
    private const val TAG: String = "MediaUtil"

    var isMusicActive: Boolean = false
        get() {
            return field
        }

    /**
     * Returns false when the context gives back no AudioManager for the audio service. The result
     * is not stored in the isMusicActive property.
     */
    fun isMusicActive(context: Context): Boolean {
        val isMusicActive: Boolean
        var audioManager = context.getSystemService(Context.AUDIO_SERVICE)
        if (audioManager is AudioManager) {
            isMusicActive = audioManager.isMusicActive
            Logger.logInfo(TAG, "isMusicActive $isMusicActive")
        } else {
            isMusicActive = false
        }

        return isMusicActive
    }
}
