/*
 * Wraps the EMUI window and view extensions to check for blur support and apply a blurred
 * background to a view. Both methods catch every Throwable, so calling them on devices without the
 * extensions degrades to "unsupported" or a logged no-op instead of a crash. The support check can
 * gate setViewBlurAttribute, though the setter also protects itself.
 */
package com.huawei.scanner.basicmodule.util.business

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.log.Logger
import com.huawei.android.os.BuildEx
import com.huawei.android.view.ViewEx
import com.huawei.android.view.WindowManagerEx

/**
 * 华为模糊效果通用工具类
 *
 */
class HwBlurUtil {
    companion object {
        private const val TAG = "HwBlurUtil"

        /**
         * to check whether current emui blur support or not
         *
         * @return the judge
         */
        @JvmStatic
        fun isEmuiBlurSupport(): Boolean {
            return try {
                // Build.VERSION_CODES.N_MR1 is 25; the EMUI SDK level must be at least that and
                // the window blur feature must report enabled.
                val emuiVersionSupport = (BuildEx.VERSION.EMUI_SDK_INT >= Build.VERSION_CODES.N_MR1)
                val emuiBlurSupportFlag = WindowManagerEx.getBlurFeatureEnabled()
                Logger.logInfo(TAG, "VersionSupport: $emuiVersionSupport BlurFeature: $emuiBlurSupportFlag")
                emuiVersionSupport && emuiBlurSupportFlag
            } catch (error: Throwable) {
                false
            }
        }

        /**
         * set fake blur style for special view
         *
         * @param activity the view's owner activity
         * @param view specific view
         * @param blurRadius blur radius
         */
        @JvmStatic
        fun setViewBlurAttribute(activity: Activity, view: View, blurRadius: Int, background: Drawable? = null) {
            try {
                // The background is replaced before the try can fail, so a null or given drawable
                // stays set even if the blur calls later throw.
                view.background = background
                val windowParams = activity.window.attributes
                val windowParamsEx = WindowManagerEx.LayoutParamsEx(windowParams)
                windowParamsEx.addHwFlags(33554432)
                windowParamsEx.setBlurStyle(2)
                // The flags are added to the window's LayoutParams object; assigning it back to
                // window.attributes makes the window apply the change.
                activity.window.attributes = windowParams
                ViewEx.setBlurEnabled(view, true)
                // blurRadius sets both corner radii, so it controls the view's rounded corners.
                ViewEx.setBlurCornerRadius(view, blurRadius, blurRadius)
            } catch (error: Throwable) {
                Logger.error(TAG, "Emui Blur not support, ignore")
            }
        }
    }
}
