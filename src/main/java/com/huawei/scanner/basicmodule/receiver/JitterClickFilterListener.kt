/*
 * Debounces clicks by comparing the time since the last recorded click with a threshold.
 * onSingleTap, which subclasses implement, is called only when the threshold is exceeded.
 */
package com.huawei.scanner.basicmodule.receiver

import android.view.View

import app.log.Logger

import java.time.Clock

/** 防抖点击监听 */
abstract class JitterClickFilterListener(private val jitterThreshold: Long? = null,
                                     private val isUpdateLastClickMillsEveryTime: Boolean = true) : View.OnClickListener {
    companion object {
        private const val TAG = "JitterClickFilterListener"
        private const val JITTER_LATENCY_THRESHOLD = 300L
    }

    /**
     * Starting at 0 makes the first click's interval the full epoch time, so it passes any normal
     * threshold.
     */
    private var lastClickMills = 0L

    override fun onClick(view: View?) {
        Logger.info(TAG, "onClick")
        if (isClickValid()) {
            onSingleTap()
        } else {
            Logger.error(TAG, "click too quick!")
        }
    }

    /**
     * 距上次点击的间隔是否超过规定的时间。
     *
     * @return 有效点击，返回 true
     */
    private fun isClickValid(): Boolean {
        val current = Clock.systemUTC().millis()
        val timeInterval = current - lastClickMills
        val jitter = jitterThreshold ?: JITTER_LATENCY_THRESHOLD
        // The comparison is strict, so with the default 300 ms an interval of exactly 300 ms is
        // rejected.
        val clickValid = timeInterval > jitter
        // With the default true, rejected taps also restart the window: taps at 0, 200 and 400 ms
        // accept only the first. With false, 400 ms is measured from 0 and accepted.
        if (isUpdateLastClickMillsEveryTime || clickValid) {
            lastClickMills = current
        }
        return clickValid
    }

    /**
     * 单击回调函数
     */
    abstract fun onSingleTap()
}
