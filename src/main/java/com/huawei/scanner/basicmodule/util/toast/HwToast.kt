/*
 * Shows toasts with a themed context, keeping at most one toast per instance on screen. Every
 * public show method resolves its text and position, then funnels into the private five-argument
 * showTip. That method cancels the previous toast, builds a new one, tries to let it appear over
 * the lock screen, applies duration and gravity, and shows it. showTip centers the toast,
 * showTipBottom puts it at the bottom, and showTipDefault leaves the system's default position.
 */
package com.huawei.scanner.basicmodule.util.toast

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Toast基类
 *
 */
class HwToast(context: Context?) {

    companion object {
        private const val TAG = "HwToast"
        /**
         * Default duration, assigned straight to Toast.duration rather than mapped to LENGTH_SHORT
         * or LENGTH_LONG.
         */
        private const val HIDE_DELAY_TIME = 2000
        /**
         * Marker meaning leave the toast's gravity unchanged; showTipDefault passes it so that
         * setGravity is skipped.
         */
        private const val GRAVITY_DEFAULT = -1
    }

    // 使用主题资源包装的上下文
    private val context: Context = ContextThemeWrapper(context, 33947656)

    /**
     * The toast most recently created by this instance. It is replaced on each show and is the
     * target of cancel and of the lock-screen adjustment.
     */
    private var hwToast: Toast? = null

    /**
     * Reflectively calls the toast's public getWindowParams and ORs FLAG_SHOW_WHEN_LOCKED into the
     * LayoutParams it returns. Because it reads hwToast, it must run after the new toast is
     * assigned and before show. On Q versions it does nothing unless the fusion assistant version
     * is enabled, and reflection failures are only logged while the toast is still shown.
     */
    private fun showToastOnTheLockScreen() {
        // Q版本且非融合助手版本时不处理
        if (BaseAppUtil.isQVersion() && !ProductUtils.isFusionAssistantVersionAndEnabled()) {
            return
        }
        try {
            val declaredMethod: Method? = this.hwToast?.javaClass?.getMethod("getWindowParams")
            declaredMethod?.isAccessible = true

            val windowParams = declaredMethod?.invoke(this.hwToast)
            if (windowParams is WindowManager.LayoutParams) {
                windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            }
        } catch (ex: NoSuchMethodException) {
            Logger.error(TAG, "showTip: failed show toast in 9.x rom on the lock screen")
        } catch (ex: IllegalAccessException) {
            Logger.error(TAG, "showTip: failed show toast in 9.x rom on the lock screen")
        } catch (ex: InvocationTargetException) {
            Logger.error(TAG, "showTip: failed show toast in 9.x rom on the lock screen")
        }
    }

    /**
     * 结束当前toast
     *
     */
    fun cancel() {
        hwToast?.cancel()
    }

    /**
     * 展示toast
     * @param stringId 展示字符串ID
     *
     */
    fun showTip(stringId: Int) {
        showTip(context.getString(stringId))
    }

    /**
     * 展示toast
     * @param stringId 展示字符串ID
     * @param duration toast显示时间
     *
     */
    fun showTip(stringId: Int, duration: Int) {
        showTip(context.getString(stringId), duration)
    }

    /**
     * 展示toast在视图底部
     * @param string 展示字符串
     *
     */
    fun showTipBottom(string: String, duration: Int = HIDE_DELAY_TIME) {
        showTip(string, duration, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 展示toast
     * @param tip 展示字符串
     * @param duration toast显示时间
     * @param gravity toast显示位置
     * @param xOffset 偏离屏幕x方向的距离
     * @param yOffset 偏离屏幕y方向的距离
     *
     */
    private fun showTip(tip: String, duration: Int, gravity: Int, xOffset: Int, yOffset: Int) {
        Logger.debug(TAG, " showtip: $tip")
        // Dismisses this instance's previous toast first, so only the newest one stays visible.
        cancel()
        // LENGTH_SHORT is only the initial value, and the requested duration overwrites it below.
        hwToast = Toast.makeText(context, tip, Toast.LENGTH_SHORT)
        showToastOnTheLockScreen()
        hwToast?.duration = duration

        if (gravity != GRAVITY_DEFAULT) {
            hwToast?.setGravity(gravity, xOffset, yOffset)
        }
        hwToast?.show()
    }

    /**
     * toast
     * @param stringId 展示字符串ID
     * @param duration toast显示时间
     *
     */
    fun showTipDefault(stringId: Int, duration: Int = HIDE_DELAY_TIME) {
        showTipDefault(context.getString(stringId), duration)
    }

    /**
     * toast
     * @param string 展示字符串
     * @param duration toast显示时间
     *
     */
    fun showTipDefault(string: String, duration: Int = HIDE_DELAY_TIME) {
        showTip(string, duration, GRAVITY_DEFAULT, 0, 0)
    }

    /**
     * 展示toast在视图中央
     * @param string 展示字符串
     * @param duration toast显示时间
     *
     */
    @JvmOverloads
    fun showTip(
        string: String,
        duration: Int = HIDE_DELAY_TIME
    ) {
        showTip(string, duration, Gravity.CENTER, 0, 0)
    }
}
