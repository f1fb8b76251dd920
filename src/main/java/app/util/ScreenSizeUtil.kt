/*
 * Returns the screen size as (width, height) in pixels, using window metrics on Android 11 and
 * later and the default display's real size on older versions.
 */
package app.util

import android.content.Context
import android.os.Build
import android.view.WindowManager

object ScreenSizeUtil {
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // 适配 Android 11+
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the size comes from the current window's bounds rather than
            // from the display object.
            val bounds = windowManager.currentWindowMetrics.bounds
            Pair(bounds.width(), bounds.height())
        } else {
            @Suppress("DEPRECATION")
            val defaultDisplay = windowManager.defaultDisplay
            val size = android.graphics.Point()
            // getRealSize reports the full display without subtracting system decoration areas.
            defaultDisplay.getRealSize(size)
            Pair(size.x, size.y)
        }
    }
}
