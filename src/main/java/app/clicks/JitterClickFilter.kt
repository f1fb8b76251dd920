/*
 * Click listener base that forwards a click to onSingleTap only when more than the threshold (300
 * ms by default) has passed since the recorded click time; other clicks are logged as errors.
 */
package app.clicks

import android.view.View
import app.log.Logger
import java.time.Clock
import kotlin.math.abs

abstract class JitterClickFilter(private val jitterThreshold: Long? = null,
                                 private val isUpdateLastClickMillsEveryTime: Boolean = true) : View.OnClickListener {
    private var lastClickMills = 0L

    companion object {
        // 默认按钮抖动阈值
        private const val JITTER_LATENCY_THRESHOLD = 300L
        private const val TAG = "JitterClickFilterListener"
    }

    override fun onClick(v: View?) {
        Logger.logInfo(TAG, "onClick")
        if (this@JitterClickFilter.isClickValid()) {
            this.onSingleTap()
        } else {
            Logger.error(TAG, "click too quick!")
        }
    }

    abstract fun onSingleTap()

    /**
     * 如果该点击符合规则的话，会把全局的点击时间更新，所以这个方法不单止是获取结果，随机会修改全局的时间
     */
    private fun isClickValid(): Boolean {
        val now = Clock.systemUTC().millis()

        val threshold = jitterThreshold ?: JITTER_LATENCY_THRESHOLD
        // With threshold 300 and clicks at 0, 200 and 400 ms, updating every time rejects both
        // later clicks, because 200 moves the mark; updating only on success accepts 400.
        return (abs(now - this.lastClickMills) > threshold).apply {
            if (isUpdateLastClickMillsEveryTime || this) {
                lastClickMills = now
            }
        }
    }


}
