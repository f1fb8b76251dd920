/*
 * Reads the pay-method setting and starts a scan in Alipay, WeChat or HiVision, falling back when
 * the preferred payment app is not installed. The three handlers are injected through Koin.
 * handle() reads the preference, checks installs through the package manager, and then calls one
 * launch method per invocation.
 */
package com.huawei.scanner.qrcodemodule.paycode

import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.qrcodemodule.paycode.handler.AliPayHandler
import com.huawei.scanner.qrcodemodule.paycode.handler.HiVisionHandler
import com.huawei.scanner.qrcodemodule.paycode.handler.WechatHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 扫描方式选择器
 *
 * 根据选择的扫码方式跳转到指定内容
 */
class ScanMethodSelector : KoinComponent {
    /**
     * inject() resolves lazily, so a handler is created from payCodeModule's factories only when
     * it is first used.
     */
    private val aliPayHandler: AliPayHandler by inject()
    private val wechatHandler: WechatHandler by inject()
    private val hiVisionHandler: HiVisionHandler by inject()

    companion object {
        private const val TAG = "ScanMethodSelector"

        /**
         * Wechat包名
         */
        const val PACKAGE_NAME_WECHAT = "com.tencent.mm"

        /**
         * ALIPAY包名
         */
        const val PACKAGE_NAME_ALIPAY = "com.eg.android.AlipayGphone"
    }

    /**
     * 检查wechat或alipay是否安装
     */
    private fun checkInstallStatus(componentPackage: String): Boolean {
        // Uses the application context from BaseAppUtil; the result is logged and returned
        // unchanged.
        val isInstalled = PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), componentPackage)
        Logger.logInfo(TAG, "getInstallStatus: " + isInstalled + ", componentPackage is " + componentPackage)
        return isInstalled;
    }

    /**
     * 获取设置页面选择的支付方式
     */
    private fun readSettingValue() =
        PreferenceUtil.readInt("swingCameraPayMethod", 0)

    /**
     * 处理扫描方式选择
     */
    fun handle() {
        Logger.logInfo(TAG, "enter handle")
        // A missing preference yields the default 0, which goes to the else branch and launches
        // HiVision.
        val selectPayMethod = readSettingValue()
        Logger.logInfo(TAG, "selectPayMethod is $selectPayMethod")
        when (selectPayMethod) {
            // Value 2 prefers Alipay, then WeChat, then HiVision; for example, with only WeChat
            // installed this calls doWechatLaunchScan.
            2 -> {
                checkInstallStatus(PACKAGE_NAME_ALIPAY).apply {
                    // Inside apply, this is the Boolean install result for Alipay.
                    if (this) {
                        aliPayHandler.doAlipayLaunchScan()
                    } else if(checkInstallStatus(PACKAGE_NAME_WECHAT)) {
                        wechatHandler.doWechatLaunchScan()
                    } else {
                        hiVisionHandler.doHiVisionLaunchScan()
                    }
                }
            }
            // Value 3 mirrors value 2 with the order WeChat, then Alipay, then HiVision.
            3 -> {
                checkInstallStatus(PACKAGE_NAME_WECHAT).apply {
                    if (this) {
                        wechatHandler.doWechatLaunchScan()
                    } else if(checkInstallStatus(PACKAGE_NAME_ALIPAY)) {
                        aliPayHandler.doAlipayLaunchScan()
                    } else {
                        hiVisionHandler.doHiVisionLaunchScan()
                    }
                }
            }
            else -> {
                // Any other value, such as 0 or 1, launches HiVision without checking which apps
                // are installed.
                hiVisionHandler.doHiVisionLaunchScan()
            }
        }
    }
}
