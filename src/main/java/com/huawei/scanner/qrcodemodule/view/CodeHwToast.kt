/*
 * Shows toasts on an injected UI coroutine scope and drops a repeat of the same text within 1500
 * ms. The last text and its time live in the instance, so throttling applies per CodeHwToast
 * object.
 */
package com.huawei.scanner.qrcodemodule.view

import android.content.Context
import android.widget.Toast
import app.log.Logger
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CodeHwToast : KoinComponent {
    // 是否相同弹窗频繁弹出
    private var lastToastTime: Long = 0
    private var lastToastText = ""

    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    fun showToast(context: Context?, message: String, needShowDefaultToast: Boolean = false) {
        if (context == null) {
            return
        }
        val currentTime = System.currentTimeMillis()
        // The time is only updated when a toast is shown. Example: same text shown at 1000 ms and
        // retried at 2400 ms gives 1400 < 1500, so it is dropped. At 2600 ms it shows again.
        if (lastToastText == message && currentTime - lastToastTime < 1500) {
            Logger.logInfo(TAG, "same textId toast too frequently, ignore")
            return
        }
        // State is set before launching, so a second call that arrives before the first toast
        // appears is still throttled.
        lastToastText = message
        lastToastTime = currentTime
        uiScope.launch {
            if (needShowDefaultToast) {
                HwToast(context).showTipDefault(message, Toast.LENGTH_SHORT)
            } else {
                HwToast(context).showTip(message, Toast.LENGTH_SHORT)
            }
        }
    }

    companion object {
        private const val TAG = "CodeHwToast"
    }
}
