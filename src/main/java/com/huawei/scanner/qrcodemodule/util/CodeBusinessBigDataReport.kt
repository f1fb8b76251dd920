/*
 * Builds JSON payloads for code-scan events and sends them through BasicReporterUtil, each public
 * method producing one event from its arguments, intent extras and global state. The methods share
 * the same inputs: network state from NetworkUtil, zoom values from BasicReporterUtil, the gallery
 * flag through getScanMode, and scan duration from the start and end times held in
 * ReporterCacheData. Both of those times must be set before a result is reported. Several methods
 * branch on CustomConfigurationUtil.isChineseZone() and send a different set of fields in each
 * branch. The two overrides serve CodeSelectBigDataReporter and report under raw integer event ids
 * rather than SceneId values.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.Intent
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData
import com.huawei.scanner.keyguardmodule.engine.KeyguardEngine
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.view.CodeSelectBigDataReporter
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** 扫码大数据上报工具类。 */
class CodeBusinessBigDataReport : CodeSelectBigDataReporter, KoinComponent {
    /**
     * Returns an express type only when the qrcodeMode extra equals "express", then chooses it by
     * the flag_is_fa boolean. For example, mode "express" with flag_is_fa true gives "1", mode
     * "express" with the flag absent gives "2", and any other mode gives an empty string.
     */
    private fun getExpressType(intent: Intent?): String {
        val isFaExpress: Boolean =
            IntentExtraUtil.getBooleanExtra(intent, "flag_is_fa", false)
        return if ("express" == IntentExtraUtil.getStringExtra(intent,
                "qrcodeMode",
                "")) {
            if (isFaExpress) EXPRESS_TYPE_FA else EXPRESS_TYPE_ORIGIN
        } else {
            ""
        }
    }

    /**
     * Turns the shared gallery flag into the numeric qrmode field: 1 when scanning from the
     * gallery, 0 otherwise.
     */
    private fun getScanMode(): Int {
        return if (BasicReporterUtil.isGalleryMode) 1 else 0
    }

    /**
     * Elapsed scan time, or 0 when either timestamp is still 0 or the end is not after the start.
     * For example, start 1000 and end 1450 give 450, while end 900 gives 0, so an unset or stale
     * pair never produces a negative value.
     */
    internal val codeScanTime: Long
        get() =
            if (ReporterCacheData.codeScanStartTime == 0L ||
                ReporterCacheData.codeScanEndTime == 0L ||
                ReporterCacheData.codeScanEndTime -
                    ReporterCacheData.codeScanStartTime <= 0) 0
            else ReporterCacheData.codeScanEndTime - ReporterCacheData.codeScanStartTime

    /**
     * Reports a button click under QRTYPE_BUTTON with executor as button. The extra is sent as
     * source only when isChineseZone() is true; the other branch leaves that field out.
     */
    fun reportClickInfo(executor: String, extra: String?) {
        if (CustomConfigurationUtil.isChineseZone()) {
            BasicReporterUtil.report(BaseAppUtil.getContext(),
                ConstantValue.SceneId.QRTYPE_BUTTON.id,
                JSONObject()
                    .put("button", executor)
                    .put("network",
                        if (NetworkUtil.isNetworkConnected()) "on"
                        else "off")
                    .put("qrmode", getScanMode())
                    .put("source", extra)
                    .put("focalize", BasicReporterUtil.getZoomReport()))
        } else {
            BasicReporterUtil.report(BaseAppUtil.getContext(),
                ConstantValue.SceneId.QRTYPE_BUTTON.id,
                JSONObject()
                    .put("button", executor)
                    .put("network",
                        if (NetworkUtil.isNetworkConnected()) "on"
                        else "off")
                    .put("qrmode", getScanMode())
                    .put("focalize", BasicReporterUtil.getZoomReport()))
        }
    }

    /**
     * Sends the tapped index as a string under num1, so index 2 becomes "2". The value is logged
     * at debug level first, then reported with the CODE_CLICK id directly rather than a SceneId.
     */
    override fun reportCodeClicked(index: Int) {
        val value: JSONObject =
            JSONObject().apply { put("num1", index.toString()) }
        Logger.debug(CodeBusinessBigDataReport.TAG,
            "ID: " + CODE_CLICK + " value: " + value)
        BasicReporterUtil.report(BaseAppUtil.getContext(),
            CODE_CLICK,
            value)
    }

    /**
     * Sends at most one CODESCAN_RESULT event, passing qrMode through and windowMode as model. The
     * cloud check runs first, so a scan whose qrcodeCloudMode extra is "cloud" produces no event.
     */
    fun reportCodeScanResult(intent: Intent?, qrMode: Int, windowMode: String) {
        if ("cloud" ==
            IntentExtraUtil.getStringExtra(intent,
                "qrcodeCloudMode",
                "")) {
            return
        }
        // When isChineseZone() is false, the payload has no success or unlock field and reads
        // qrcodeMode without an explicit default. The early return keeps the second send from also
        // running.
        if (!CustomConfigurationUtil.isChineseZone()) {
            BasicReporterUtil.reportNoRepeatCommon(BaseAppUtil.getContext(),
                ConstantValue.SceneId.CODESCAN_RESULT.id,
                JSONObject().apply {
                    put("qrcodeType", IntentExtraUtil.getStringExtra(intent, "qrcodeMode"))
                    put("loadingtime", codeScanTime)
                    put("network",
                        if (NetworkUtil.isNetworkConnected()) "on"
                        else "off")
                    put("qrmode", qrMode)
                    put("focalize", BasicReporterUtil.getZoomReport())
                    put("auto", BasicReporterUtil.getQrcodeScanCameraScaleZoomMode())
                    put("expressType", getExpressType(intent))
                    put("model", windowMode)
                })
            return
        }
        // Both result branches send through reportNoRepeatCommon, unlike the click and transition
        // reports.
        BasicReporterUtil.reportNoRepeatCommon(BaseAppUtil.getContext(),
            ConstantValue.SceneId.CODESCAN_RESULT.id,
            JSONObject().apply {
                put("qrcodeType", IntentExtraUtil.getStringExtra(intent, "qrcodeMode", ""))
                // This method always sends success as "1".
                put("success", "1")
                put("loadingtime", codeScanTime)
                put("network",
                    if (NetworkUtil.isNetworkConnected()) "on"
                    else "off")
                put("qrmode", qrMode)
                put("focalize", BasicReporterUtil.getZoomReport())
                put("auto", BasicReporterUtil.getQrcodeScanCameraScaleZoomMode())
                // The unlock field is phrased from the lock screen's side: a locked keyguard sends
                // "no" and an unlocked one "yes". KeyguardEngine is resolved through Koin at send
                // time, so the field reflects the state at that moment.
                put("unlock",
                    if (get<KeyguardEngine>().isKeyguardLocked()) "no"
                    else "yes")
                put("expressType", getExpressType(intent))
                put("model", windowMode)
            })
    }

    /**
     * Records entry into QR scanning with fixed entrance and scanMode values. The authorize field
     * reflects whether the disclaimer has been confirmed, and strOrientation is passed through as
     * pad_mode.
     */
    fun reportEntrance(strOrientation: String, windowMode: String) {
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            ConstantValue.SceneId.HIVISION_ENTRANCE.id,
            JSONObject().apply {
                put("entrance", "com.huawei.gallery")
                put("scanMode", "qrcode")
                put("pad_mode", strOrientation)
                put("authorize",
                    if (PreferenceUtil.isDisclaimerConfirmed())
                        "yes"
                    else "no")
                put("model", windowMode)
            })
    }

    /**
     * Sends the RECOGNISE_HARMONY_FAILED event with no payload.
     */
    fun reportHarmonyRecognitionFailed() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), RECOGNISE_HARMONY_FAILED)
    }

    /**
     * Kotlin has no checked exceptions, so this annotation only declares JSONException to Java
     * callers. The payload follows the same pattern as reportCodeClicked, with the detected code
     * count as the num1 string.
     */
    @Throws(JSONException::class)
    override fun reportMultiCodeDetected(codeNum: Int) {
        val value: JSONObject =
            JSONObject().apply { put("num1", codeNum.toString()) }
        Logger.debug(CodeBusinessBigDataReport.TAG,
            "ID: " + DETECT_MULTI_CODE + " value: " + value)
        BasicReporterUtil.report(BaseAppUtil.getContext(), DETECT_MULTI_CODE, value)
    }

    fun reportScanAppSuccess(type: String, codeScanStatus: CodeScanStatus) {
        val checker = get<QrCodeRequestSourceChecker>()
        // The source is resolved from the status's thirdRequest through
        // QrCodeRequestSourceChecker, the same checker that supplies the chip type.
        val source = codeScanStatus.thirdRequest.let { checker.getIxbeToTriggeredSource(it) }
        // A "hivision" source forces chip to -1; any other source sends the checker's chipType.
        val chipType = if ("hivision" == source) -1 else checker.chipType
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            ConstantValue.SceneId.CODESCAN_SUCCESS.id,
            JSONObject().apply {
                put("type", type)
                // Same gallery-to-number mapping as getScanMode, written inline.
                put(
                    "qrmode",
                    if (BasicReporterUtil.isGalleryMode) 1
                    else 0
                )
                put("source", source)
                put("focalize", BasicReporterUtil.getZoomReport())
                put(
                    "auto",
                    BasicReporterUtil.getQrcodeScanCameraScaleZoomMode()
                )
                put("chip", chipType)
                put(
                    "unlock",
                    if (get<KeyguardEngine>().isKeyguardLocked()) {
                        "no"
                    } else {
                        "yes"
                    }
                )
            }
        )
    }

    /**
     * Reports the transition view for a code type under QRTYPE_TRANSITION. When isChineseZone() is
     * true it sends through report and includes the caller's source; otherwise it sends through
     * reportCommon without source.
     */
    fun reportTransitionViewInfo(type: String, source: String) {
        if (CustomConfigurationUtil.isChineseZone()) {
            BasicReporterUtil.report(
                BaseAppUtil.getContext(),
                ConstantValue.SceneId.QRTYPE_TRANSITION.id,
                JSONObject().apply {
                    put("qrtype", type)
                    put(
                        "network",
                        if (NetworkUtil.isNetworkConnected()) "on"
                        else "off"
                    )
                    put("qrmode", getScanMode())
                    put("source", source)
                    put("focalize", BasicReporterUtil.getZoomReport())
                }
            )
            return
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
            ConstantValue.SceneId.QRTYPE_TRANSITION.id,
            JSONObject().apply {
                put("qrtype", type)
                put("network",
                    if (NetworkUtil.isNetworkConnected()) "on"
                    else "off")
                put("qrmode", getScanMode())
                put("focalize", BasicReporterUtil.getZoomReport())
            })
    }

    companion object {
        /**
         * Tag for the debug logs written before the click and multi-code reports.
         */
        private const val TAG: String = "CodeBusinessBigDataReport"

        /** 识别结果打印检测到多码信息 */
        const val DETECT_MULTI_CODE: Int = 322

        /** 扫码结果界面，选码结果点击上报 */
        const val CODE_CLICK: Int = 323

        /** 识别鸿蒙图片失败 */
        const val RECOGNISE_HARMONY_FAILED: Int = 324

        /** 大数据上报 整个快递操作流程类型 */
        private const val EXPRESS_TYPE_FA: String = "1"

        /** 大数据上报 原生扫描操作流程类型 */
        private const val EXPRESS_TYPE_ORIGIN: String = "2"
    }
}
