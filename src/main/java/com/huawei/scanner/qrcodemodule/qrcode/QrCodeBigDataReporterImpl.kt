/*
 * Builds one analytics event per call for scan success, result-card display and result-card click.
 * Each method puts string fields into a fresh JSONObject, logs it at debug level and passes it
 * with its numeric event id to BasicReporterUtil.report using the application context. The methods
 * share no state, so they can be called in any order.
 */
package com.huawei.scanner.qrcodemodule.qrcode

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import app.log.Logger
import codescan.callback.ScanResultCallback
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** 通用扫码事件上报实现类
  * 3016:点击识别结果卡片 3015:展示识别结果卡片 3014:识别成功 */
class QrCodeBigDataReporterImpl : ScanResultCallback, KoinComponent {
    /**
     * These ids are passed as the event id to BasicReporterUtil.report, so each event type is told
     * apart only by this number.
     */
    companion object {
        const val CLICK_CARD: Int = 3016
        const val RECOGNIZE_SUCCESS: Int = 3014
        const val DISPLAY_CARD: Int = 3015
        private const val TAG = "BigDataReporterImpl"
    }

    private val hiAnalyticsReporterManager: HiAnalyticsReporterManager by inject()

    /** 上报识别成功
      * @param loadingTime 识别时间耗时
      * @param qrCodeType 识别的码类型
      * @param triggerType 识别类型
      * @param sourceType 运行状态
      * @param windowMode 窗口模式 */
    override fun reportScanningSuccess(
        loadingTime: Long,
        qrCodeType: String,
        triggerType: String, // 识别类型
        sourceType: String, // 运行状态
        windowMode: String // 窗口模式
    ) {
        val json = JSONObject()
        // The duration is sent as text, so 1200 becomes "1200" rather than a JSON number.
        json.put("loadingtime", loadingTime.toString())
        json.put("qrcodeType", qrCodeType)
        json.put("type", triggerType)
        json.put("model", windowMode)
        // The log line shows the same id and JSON that are reported next, which lets the debug log
        // be matched to the sent event.
        Logger.debug(TAG, "ID: ${RECOGNIZE_SUCCESS} value: $json")
        BasicReporterUtil.report(BaseAppUtil.getContext(), RECOGNIZE_SUCCESS, json)
    }

    /** 点击结果卡片上报埋点 id=3016 */
    override fun clickResultCard(qrCodeType: String) {
        val json = JSONObject()
        json.put("qrcodeType", qrCodeType)
        Logger.debug(TAG, "ID: ${CLICK_CARD} value: $json")
        BasicReporterUtil.report(BaseAppUtil.getContext(), CLICK_CARD, json)
    }

    /** 展示结果卡片上报埋点 id=3015 */
    override fun showScanResultCard(qrCodeType: String) {
        val json = JSONObject()
        json.put("qrcodeType", qrCodeType)
        Logger.debug(TAG, "ID: ${DISPLAY_CARD} value: $json")
        BasicReporterUtil.report(BaseAppUtil.getContext(), DISPLAY_CARD, json)
    }
}
