/*
 * Adjusts window fullscreen flags for the current orientation: landscape swaps
 * FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN, and both branches drop FLAG_LAYOUT_NO_LIMITS.
 */
package com.huawei.ixbeto.hitouchcommon.common

import android.content.res.Configuration
import android.view.Window
import android.view.WindowManager
import app.log.Logger

class WindowConfig(private val window: Window) {
   fun changedByOrientation(config: Configuration) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            Logger.i(TAG, "LANDSCAPE")
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            Logger.i(TAG, "no landscape")
        }
    }

    companion object {
        private const val TAG = "WindowConfig"
    }
}
