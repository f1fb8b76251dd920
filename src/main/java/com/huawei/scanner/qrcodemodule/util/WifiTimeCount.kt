/*
 * Checks Wi-Fi state once a second for up to ten seconds and reports the outcome to the Wi-Fi
 * presenter. As soon as Wi-Fi is enabled, onTick asks the presenter to connect and stops the
 * timer. If that never happens, onFinish reports a timeout.
 */
package com.huawei.scanner.qrcodemodule.util

import android.os.CountDownTimer
import app.log.Logger
import com.huawei.scanner.qrcodemodule.contract.WifiContract
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wifi 连接倒计时处理
 */
class WifiTimeCount(private val wifiResultPresenter: WifiContract.Presenter) :
    CountDownTimer(TOTAL_TIME, INTERVAL), KoinComponent {
    companion object {
        private const val TAG = "WifiTimeCount"
        private const val TOTAL_TIME = 10000L
        private const val INTERVAL = 1000L
        private const val TIME_INTERVAL_TEN_SECOND = 10
        private const val TIME_INTERVAL_ONE_SECOND = 1000
    }

    private val customWifiManager: CustomWifiManager by inject()

    override fun onTick(millisUntilFinished: Long) {
        if (customWifiManager.isWifiEnable()) {
            wifiResultPresenter.connectToWifi()
            // Cancelling here stops further ticks and keeps onFinish from running, so no timeout
            // is shown after connectToWifi has been called.
            cancel()
        }
    }

    override fun onFinish() {
        Logger.logInfo(TAG, "wifi connect timeout")
        cancel()
        wifiResultPresenter.showConnectionTimeOut()
    }
}
