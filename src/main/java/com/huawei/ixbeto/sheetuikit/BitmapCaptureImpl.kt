/*
 * Supplies a screen bitmap by consulting the shared ScreenshotManager singleton, with all the work
 * capped at 2500 ms. It polls every 10 ms until the manager reports a screenshot as ready or
 * pending. If ready, it returns that bitmap; otherwise it captures the screen directly.
 */
package com.huawei.ixbeto.sheetuikit

import android.content.Context
import android.graphics.Bitmap
import app.log.Logger
import ocr.source.BitmapSource
import app.screenshot.ScreenshotManager
import app.screenshot.util.ScreenCaptureUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent

class BitmapCaptureImpl(val context: Context) : BitmapSource, KoinComponent {

    override suspend fun loadBitmap(): Bitmap? {
        // A timeout cancels at the polling delay and returns null.
        return withTimeoutOrNull(2500) { // 2.5 秒超时
            getBitmapFromInnerSource()
        }
    }

    /**
     * 同步获取bitmap
     * @return Bitmap
     */
    private suspend fun getBitmapFromInnerSource(): Bitmap? {
        waitScreenShot()
        var bitmap: Bitmap? =
            if (ScreenshotManager.getInstance().isScreenshotReady) {
                ScreenshotManager.getInstance().screenShotsBitmap.orElse(null)
            } else {
                // Only reached when the wait ended on the pending flag; a successful capture is
                // stored back in the manager.
                ScreenCaptureUtil.captureScreen(context).orElse(null)
                    ?.also { ScreenshotManager.getInstance().setHiVisionBitmap(it) }
                    ?: run {
                        // A failed capture keeps pending set and yields null.
                        ScreenshotManager.getInstance().setPending(true)
                        null
                    }
            }
        return bitmap
    }

    /**
     * 是否截图已完成
     */
    private fun isScreenshotFinished(): Boolean {
        return (ScreenshotManager.getInstance().isScreenshotReady
                || ScreenshotManager.getInstance().isPending)
    }

    /**
     * 等待截图
     */
    private suspend fun waitScreenShot() {
        Logger.logInfo(LOG_TAG, "waitScreenShot start")
        while (true) {
            val isFinish: Boolean = isScreenshotFinished()
            Logger.logInfo(LOG_TAG, "check screen shot isScreenshotFinish:$isFinish")
            // Only loadBitmap's timeout bounds this loop, which logs on each pass.
            if (isFinish) break

            // 延迟一段时间
            delay(10)
        }
        Logger.logInfo(LOG_TAG, "waitScreenShot end")
    }

    companion object {
        private const val LOG_TAG = "BitmapCaptureImpl"
    }
}
