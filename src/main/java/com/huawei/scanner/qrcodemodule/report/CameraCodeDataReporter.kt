/*
 * Reports two scan events through BasicReporterUtil, each carrying the given mode.
 * startHiVisionAbilityReport stamps the shared companion timestamp before sending its event.
 * enterQrCodeResultReport then sends the time elapsed since that stamp, so it only gives a real
 * duration when called after a start report.
 */
package com.huawei.scanner.qrcodemodule.report

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * 扫码自身数据上报对象
 *
 */
class CameraCodeDataReporter {
    companion object {
        private const val CAMERA_START_HIVISION = 4021
        private const val ENTER_QRCODERESULT = 4022
        const val CAMERA_MODE = "camera"
        const val QUICK_SCAN_MODE = "quick_scan"

        /**
         * The value is shared by every instance, and 0 means no start has been stamped yet.
         */
        @JvmStatic
        var cameraStartHiVisionAbilityTime = 0L
    }

    /**
     * 计算启动多功能和进入多功能的时间差
     */
    private fun getTime():Long {
        val enterTime = System.currentTimeMillis()
        // With no stamp the result is 0, not the raw clock. For example, a stamp of 1000 and a
        // current time of 1500 gives 500.
        if (cameraStartHiVisionAbilityTime > 0L) {
            return enterTime - cameraStartHiVisionAbilityTime
        }
        return 0L
    }

    /**
     * 上报进入多功能界面事件，并记录进入多功能界面时间
     */
    fun startHiVisionAbilityReport(mode: String) {
        cameraStartHiVisionAbilityTime = System.currentTimeMillis()
        val jsonObject = JSONObject()
        jsonObject.put("mode", mode)
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), CAMERA_START_HIVISION, jsonObject)
    }

    /**
     * 上报当前扫码时间
     */
    fun enterQrCodeResultReport(mode: String) {
        val jsonObject = JSONObject().apply {
            put("time", getTime().toString())
            put("mode", mode)
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), ENTER_QRCODERESULT, jsonObject)
    }
}
