/*
 * Wi-Fi code result contract: the presenter starts a connection from an Activity and parsed
 * WifiDataInfo, and the view shows or dismisses progress, a timeout naming the SSID, or an error
 * given as an Int.
 */
package com.huawei.scanner.qrcodemodule.contract

import android.app.Activity
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo

interface WifiContract {
    interface View {
        /**
         * 显示wifi连接进度
         *
         * @param msg 提示信息
         */
        fun showWifiProgress(msg: String?)

        /**
         * 控制progress消失
         */
        fun dismissWifiProgress()

        /**
         * 连接超时提示
         *
         * @param ssid wifi名称
         */
        fun showConnectionTimeOut(ssid: String?)

        /**
         * 无可连接的Wlan网络时展示view
         *
         * @param resultString 结果
         */
        fun showConnectionError(resultString: Int)
    }

    /**
     * Does not extend CopyContract, and its showConnectionTimeOut takes no arguments while the
     * view's needs an SSID.
     */
    interface Presenter {
        /**
         * 启动wifi连接
         */
        fun connectWifiNetwork(activity: Activity?, info: WifiDataInfo)

        /**
         * 连接wifi
         */
        fun connectToWifi()

        /**
         * 连接wifi结果为失败时调用
         */
        fun showConnectionTimeOut()

        /**
         * 控制progress消失
         */
        fun dismissWifiProgress()
    }
}
