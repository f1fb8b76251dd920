/*
 * Reports the flash state as common event 6 through BasicReporterUtil. Every report carries the
 * status, turned into a string, and the scan mode. In the Chinese zone, as decided by
 * CustomConfigurationUtil, two fixed fields are added: flashMode "off" and mode "auto".
 */
package com.huawei.scanner.cameramodule.report

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * 闪光灯数据上报
 */
class FlashLightReporter : KoinComponent {
    /**
     * 上报闪光灯状态
     */
    fun reportFlashStatus(status: Int, scanMode: String) {
        val flashMode: String
        val mode: String
        if (CustomConfigurationUtil.isChineseZone()) {
            flashMode = "off"
            mode = "auto"
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), FLASH_STATUS_REPORT,
                    JSONObject().apply {
                        put("flashStatus", status.toString())
                        // scanMode is a non-null String, so this block always runs and the key is
                        // always set.
                        scanMode.let {
                            put("scanMode", it)
                        }
                        put("flashMode", flashMode)
                        put("mode", mode)
                    })
        } else {
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), FLASH_STATUS_REPORT,
                    JSONObject().apply {
                        put("flashStatus", status.toString())
                        scanMode.let {
                            put("scanMode", it)
                        }
                    })
        }
    }

    /**
     * The event id is shared by both branches of reportFlashStatus.
     */
    companion object {
        // 闪光灯状态
        private const val FLASH_STATUS_REPORT = 6
    }
}
