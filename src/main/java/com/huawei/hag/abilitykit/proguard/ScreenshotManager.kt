package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The picture a recognition screen works on, as it sets and drops it: held by
 * app.screenshot.ScreenshotManager, from which the result sheet reads it (ScreenshotConfig).
 */
class ScreenshotManager {
    private var config: ScreenshotConfig? = null

    fun setConfig(config: ScreenshotConfig) {
        this.config = config
    }

    fun setBackground(bitmap: Bitmap) {
        app.screenshot.ScreenshotManager.getInstance().setHiVisionBitmap(bitmap)
    }

    fun release() {
        app.screenshot.ScreenshotManager.getInstance().release()
    }

    /**
     * Drops the screen picture, its backup too, so a start without a capture shows no old one.
     */
    fun clearScreenshot() {
        val manager = app.screenshot.ScreenshotManager.getInstance()
        manager.release()
        manager.backupBitmap = null
    }

    fun resetScreenshotState() {
        val manager = app.screenshot.ScreenshotManager.getInstance()
        manager.screenshotReady = false
        manager.setPending(false)
    }
}
