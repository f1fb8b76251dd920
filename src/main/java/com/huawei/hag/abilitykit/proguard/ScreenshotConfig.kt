package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import app.screenshot.ScreenshotManager
import java.util.Optional

/**
 * The screen picture taken for the current trigger, as the screenshot manager holds it.
 */
class ScreenshotConfig private constructor() {
    fun getScreenshot(): Optional<Bitmap> = ScreenshotManager.getInstance().screenShotsBitmap

    companion object {
        private val INSTANCE = ScreenshotConfig()

        @JvmStatic
        fun getInstance(): ScreenshotConfig = INSTANCE
    }
}
