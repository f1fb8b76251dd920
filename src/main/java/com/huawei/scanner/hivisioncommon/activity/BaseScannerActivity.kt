/*
 * Keeps the screen on while the activity is in use; after a configurable idle period it clears
 * that flag and opens the power-saving screen. onResume and each user interaction restart the
 * countdown by posting a delayed message. onPause clears the flag and cancels the pending message,
 * and onDestroy drops all messages. The delay is read once in onCreate, which runs before onResume
 * posts the first message.
 */
package com.huawei.scanner.hivisioncommon.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.scanner.basicmodule.activity.ContainerScannerActivity
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.hivisioncommon.R

/**
 * 基础activity类
 *
 */
open class BaseScannerActivity : ContainerScannerActivity() {
    companion object {
        private const val TAG = "BaseScannerActivity"

        private const val SCREEN_ON_CHECK_TIME = 120000

        private const val DELAY_TIME_INTERNAL = 1000L

        private const val CLEAR_SCREEN_DELAY = 1

        private const val DELAY_TIME = 60
    }

    /**
     * Idle timeout in milliseconds; it stays 0 until onCreate sets it.
     */
    private var screenOffDelayTime : Long = 0
    /**
     * The no-argument Handler binds to the creating thread's looper, so the timeout runs on the UI
     * thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == CLEAR_SCREEN_DELAY) {
                resetScreenOn()
                gotoPowerSavingActivity()
            }
        }
    }

    private fun gotoPowerSavingActivity() {
        ARouter.getInstance().build("/HiVisionApp/PowerSavingActivity").navigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreenOffDelayTime()
    }

    private fun initScreenOffDelayTime() {
        var delaySecond = CustomConfigurationUtil.getPowerSavingDelayTime()
        if (delaySecond == 0) {
            delaySecond = resources.getInteger(R.integer.power_saving_mode_delay)
        }
        // A delay of exactly 60 seconds becomes 120000 ms. Any other value n becomes n × 1000 ms,
        // so 30 gives 30000 ms.
        screenOffDelayTime = if (delaySecond == DELAY_TIME) {
            SCREEN_ON_CHECK_TIME.toLong()
        } else {
            (DELAY_TIME_INTERNAL * delaySecond)
        }
    }

    private fun keepScreenOnAwhile() {
        Logger.logInfo(TAG, "keepScreenOnAwhile")
        // Removing the pending message first means only the latest interaction's timer can fire.
        handler.removeMessages(CLEAR_SCREEN_DELAY)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, screenOffDelayTime)
    }

    private fun resetScreenOn() {
        Logger.logInfo(TAG, "resetScreenOn")
        handler.removeMessages(CLEAR_SCREEN_DELAY)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        resetScreenOn()
    }

    override fun onResume() {
        super.onResume()
        keepScreenOnAwhile()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        keepScreenOnAwhile()
    }
}
