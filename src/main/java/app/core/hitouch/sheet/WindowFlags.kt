package app.core.hitouch.sheet

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import app.ixbeto.sheet.FeatureToggles

/** True when the host's window draws the system bar backgrounds itself (the sheet's window). */
fun hasDecorFlag(activity: Activity): Boolean =
    activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS != 0

/** The host's own dark-mode switch; false for a host without one. */
fun isDarkMode(activity: Activity): Boolean = (activity as? FeatureToggles)?.isDarkMode() ?: false

/** True when the host's status bar is see-through, so the screen picture shows behind it. */
fun isTransparent(activity: Activity): Boolean = activity.window.statusBarColor == Color.TRANSPARENT
