/*
 * Prepares an activity window for edge-to-edge drawing: no title, transparent system bars with
 * content laid out behind them and, when asked, full screen with cutout handling. Because it
 * requests a window feature, it must run before the activity sets its content view.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.huawei.android.view.WindowManagerEx
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SheetResultWindowConfig : KoinComponent {

    fun initWindowFeature(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        // Only on Q or later is a LayoutParamsEx built from Koin around the window's attributes
        // and its display side mode set.
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            val params = window.attributes
            inject<WindowManagerEx.LayoutParamsEx> { parametersOf(params) }.value
                .setDisplaySideMode(1)
        }
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // These flags let content extend under the status and navigation bars, which the
        // transparent colours below leave visible; SheetResultActivity reserves the navigation bar
        // area with a placeholder view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // SheetResultActivity passes false, so it skips this branch.
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ActivityUtil.adaptCutout(activity)
        }
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
    }
}
