/*
 * Decides whether a selected screen item is a QR code carrying the "harmony_text" tag, and handles
 * that case. processBitmap answers whether a selection qualifies. captureScreen loads the bitmap,
 * scans the selected rect, then either reports a successful scan or shows a toast. Dependencies
 * come from Koin: the bitmap source is injected, while the scanner and the reporter are resolved
 * lazily on first use. Each of captureScreen's four outcomes finishes the activity.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Bitmap
import app.ixbeto.sheet.ScreenshotProcessor
import app.ocr.selection.OcrSelection
import app.log.Logger
import app.scanner.BitmapScanner
import ocr.source.BitmapSource
import codescan.callback.ScanResultCallback
import codescan.result.QrCodeToaster
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.HarmonyOsUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 二维码业务具体实现
 */
class QrCodeCheckerImpl : ScreenshotProcessor, KoinComponent {
    /**
     * Supplies the bitmap that captureScreen scans; loadBitmap takes nothing from the selection,
     * so only the selection's rect narrows what gets scanned.
     */
    private val bitmapProvider: BitmapSource by inject()
    /**
     * Resolved on first access with the application context as its Koin parameter, so the scanner
     * is only built once captureScreen reaches the scan step.
     */
    private val qrCodeModel: BitmapScanner by lazy {
        get { parametersOf(BaseAppUtil.getContext()) }
    }
    private val bigDataReporter: ScanResultCallback by lazy { get() }
    private val feedbackHelper = QrCodeToaster()

    override suspend fun captureScreen(activity: Activity, data: OcrSelection, isStartFromKeyBoard: Boolean) {
        Logger.logInfo("QrCodeCheckerImpl", "handleValidQrCode")
        val rect = data.mainItem?.rect
        val qrCodeBitmap = bitmapProvider.loadBitmap()

        // 二维码图片为空或 rect 为空时，提示失败并结束
        if (BitmapUtil.isEmptyBitmap(qrCodeBitmap) || rect == null) {
            Logger.error("QrCodeCheckerImpl", "qrCodeBitmap or rect is null")
            feedbackHelper.showImageFailedToast(activity)
            activity.finish()
            return
        }

        // 当前系统不支持鸿蒙码时提示并结束
        if (!HarmonyOsUtil.isSupportHarmonyCode()) {
            feedbackHelper.showHarmonyTipsToastAlt(activity)
            activity.finish()
            return
        }
        val startScanTime = System.currentTimeMillis()
        // The main item's rect bounds the scanned region. A null result, a NOT_SUPPORT type or any
        // typeTag other than harmony_text all fall to the failure toast in the else branch.
        val qrCodeResult = qrCodeModel.scanBitmap(qrCodeBitmap!!, rect)
        // 鸿蒙码且 renderInfo 的 typeTag 为 harmony_text 时，上报扫码成功并结束
        if (qrCodeResult != null && qrCodeResult.renderInfo.type != "NOT_SUPPORT" &&
            qrCodeResult.renderInfo.typeTag == "harmony_text") {
            val totalTime = (System.currentTimeMillis() - startScanTime)
            // When the intent has no source_key extra, the report uses "NORMAL" as its source.
            val sourceValue = IntentExtraUtil.getStringExtra(
                activity.intent, "source_key") ?: "NORMAL"
            bigDataReporter.reportScanningSuccess(
                totalTime,
                qrCodeResult.renderInfo.typeTag,
                "default",
                sourceValue,
                WindowModeReportHelper.getDefaultWindowModeReportString())
            activity.finish()
            // This still runs after finish(), because finish only schedules the close and does not
            // stop this coroutine; the preference write and the click report below both happen.
            saveDisclaimerConfirmed()
            // Scans started from the keyboard stop here, after the success report and preference
            // write but before the click report.
            if (isStartFromKeyBoard) {
                return
            }
            Logger.logInfo("QrCodeCheckerImpl", "Qrcode is clicked")
            val context = BaseAppUtil.getContext()
            val numMethod = "num"
            val inputQrcodeParams = JSONObject()
            // "num" holds the count of all recognised items, not only QR items; a selection with
            // three items, one of them a QR code, reports 3.
            inputQrcodeParams.put(numMethod, data.items.size)
            BasicReporterUtil.report(
                context, 538, inputQrcodeParams)
        } else {
            // Reached when the result is null, unsupported, or tagged with something other than
            // harmony_text.
            Logger.debug("QrCodeCheckerImpl", "display failure")
            feedbackHelper.showHarmonyTipsToast(activity)
            activity.finish()
        }
    }

    /**
     * Keyboard-started requests qualify only when exactly one item is a QR code; two QR items give
     * false even when the main item is harmony_text. In every other case the answer is
     * isHarmonyTextQrCode.
     */
    override suspend fun processBitmap(data: OcrSelection, bitmap: Bitmap, isStartFromKeyBoard: Boolean): Boolean {
        val qrList = data.items.filter { it.isQrCode }
        if (isStartFromKeyBoard && qrList.size != 1) {
            return false
        }
        if (isHarmonyTextQrCode(data, bitmap)) {
            return true
        }
        return false
    }

    private fun isHarmonyTextQrCode(data: OcrSelection, bitmap: Bitmap): Boolean {
        // Returns false for an empty bitmap or when data.isSelected is true. Otherwise the main
        // item must be a QR code whose secondCategory is "harmony_text".
        return if (BitmapUtil.isEmptyBitmap(bitmap) || (data.isSelected)) {
            false
        } else {
            // The return inside let exits the whole function, so "?: false" only applies when
            // mainItem is null.
            data.mainItem?.let { mostPotentialItem ->
                return mostPotentialItem.isQrCode && mostPotentialItem.secondCategory == "harmony_text"
            } ?: false
        }
    }

    /**
     * Stores the disclaimer confirmed date for the current zone.
     */
    private fun saveDisclaimerConfirmed() {
        val disclaimerDate =
            if (CustomConfigurationUtil.isChineseZone()) "2021.12.07" else "20191203"
        PreferenceUtil.writeString("disclaimer_confirmed_new", disclaimerDate)
    }

}
