package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.graphics.Bitmap
import app.screenshot.ScreenshotManager
import java.lang.ref.WeakReference
import java.util.Optional

/**
 * The screen picture taken for the current trigger, as the screenshot manager holds it.
 */
class ScreenshotConfig private constructor() {
    private var activity: WeakReference<Activity>? = null

    fun getScreenshot(): Optional<Bitmap> = ScreenshotManager.getInstance().screenShotsBitmap

    /**
     * The screen that shows the screen picture now.
     */
    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /**
     * Lets the screen picture go once its screen is left.
     */
    fun clear() {
        activity = null
        ScreenshotManager.getInstance().release()
    }

    /**
     * The user left for the home screen: the screen picture is let go.
     */
    fun onHomeKeyPressed() {
        clear()
    }

    companion object {
        private val INSTANCE = ScreenshotConfig()

        @JvmStatic
        fun getInstance(): ScreenshotConfig = INSTANCE
    }
}
