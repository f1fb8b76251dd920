/*
 * Declares the checker that runs entry checks before the camera starts, with options to skip some
 * of them. It also cancels a running check and decides whether TTS should stop.
 */
package com.huawei.scanner.common.entrance

import android.content.Context
import android.content.Intent

interface IEntranceChecker {
    /**
     * 拉起相机，维测校验
     * @param skipMode 跳过维测项
     */
    fun handle(
        listener: EntranceCheckListener?,
        skipMode: SkipMode,
        context: Context,
        source: Intent?
    ): Boolean
    /**
     * 根据flag判断，是否进行tts停止校验
     */
    fun checkStopTts(context: Context)

    /**
     * Cancels a check job that handle may have started.
     */
    fun cancelHandleJob()
}
