package com.huawei.scanner.basicmodule.util.activity

import android.app.Activity
import android.view.WindowManager

/**
 * Lets a page draw behind a translucent navigation bar.
 */
object TranslucentNavigationUtil {
    @JvmStatic
    fun setTranslucentNavigation(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}
