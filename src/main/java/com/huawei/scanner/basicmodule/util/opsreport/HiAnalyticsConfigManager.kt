/*
 * Builds the analytics configuration from a collection URL and a channel tag, with UUID generation
 * and MCC/MNC collection turned on; it logs the same line on every call.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import com.huawei.hianalytics.process.HiAnalyticsConfig

import app.log.Logger

class HiAnalyticsConfigManager : HiAnalyticsConfigManagerInterface {
    companion object {
        private const val TAG = "HiAnalyticsConfigManager"
    }

    override fun getHiAnalyticsConfig(serverUrl: String, appTag: String): HiAnalyticsConfig {
        val builder: HiAnalyticsConfig.Builder
        Logger.logInfo(TAG, "oversea contains uuid")
        // 设置是否开启UUID(设备唯一标识)生成 true--开启，否则则关闭
        builder = HiAnalyticsConfig.Builder().setCollectURL(serverUrl).setChannel(appTag).setEnableUUID(true)
            .setEnableMccMnc(true)
        return builder.build()
    }

}
