/*
 * Wraps the Alipay SDK for two actions: turning a scanned code URL into Alipay's payment string,
 * and opening Alipay's own scanner screen.
 */
package com.huawei.scanner.qrcodemodule.paycode.handler

import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.paymodule.AlipaySdk
import org.koin.core.component.KoinComponent

/**
 * 支付宝关联实体类
 */
class AliPayHandler: KoinComponent {
    companion object {
        private const val TAG = "AliPayHandler"
    }

    /**
     * 通过url进行支付宝支付
     *
     * @param urlStr code url
     * @return 支付宝返回的支付串码
     */
    fun doAliPayWithUrl(urlStr: String): String {
        Logger.logInfo(TAG, "start doAliPayWithUrl")
        // The URL is passed with the fixed type "QRCODE"; whatever string the SDK returns is
        // logged and returned unchanged.
        val aliCode = AlipaySdk.getResult(urlStr, "QRCODE")
        Logger.logInfo(TAG, "aliCode:$aliCode")
        return aliCode
    }

    /**
     * 支付宝扫一扫
     */
    fun doAlipayLaunchScan() {
        Logger.logInfo(TAG, "start doAlipayLaunchScan")
        val aliScanIntent = AlipaySdk.getAliScanIntent()
        // Starts the SDK-built intent from the application context given by BaseAppUtil.
        ActivityLauncher.startActivitySafely(BaseAppUtil.getContext(), aliScanIntent)
    }
}
