/*
 * Shows a toast from a string resource that may appear over other windows and on the lock screen.
 * One shared toast is kept across calls. Each call cancels the previous toast and creates a new
 * one, then takes its params from ToastEx, adds the overlay flag through
 * WindowManagerEx.LayoutParamsEx and sets FLAG_SHOW_WHEN_LOCKED. Finally it optionally centers the
 * toast and shows it.
 */
package com.huawei.scanner.basicmodule.util.toast

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import app.log.Logger
import com.huawei.android.view.WindowManagerEx
import com.huawei.android.widget.ToastEx

/**
 * toast util
 *
 */
object ToastUtil {
    private const val TAG = "ToastUtil"
    /**
     * Shared by all callers, so a new call cancels whatever toast the last call showed.
     */
    private var toast: Toast? = null
    private const val FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS: Int = 128

    @JvmStatic
    fun showToastOverlayWindows(context: Context?, stringId: Int, isCenter: Boolean = false) {
        if (context == null) {
            Logger.error(TAG, "context is null")
            return
        }

        // 通过OverlayWindows 显示toast
        try {
            toast?.cancel()
            // A missing string resource ends in the NotFoundException handler, which only logs;
            // other exceptions are not caught here.
            toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT)
            val windowParams: WindowManager.LayoutParams = ToastEx.getWindowParams(toast)
            val attrsEx = WindowManagerEx.LayoutParamsEx(windowParams)
            attrsEx.addHwFlags(FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS)
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            if (isCenter) {
                toast?.setGravity(Gravity.CENTER, 0, 0)
            }
            toast?.show()
        } catch (ex: Resources.NotFoundException) {
            Logger.error(TAG, "NotFoundException occurred")
        }
    }
}
