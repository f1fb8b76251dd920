/*
 * Runs at most one background order-info request at a time: OCR text is turned into text lines, a
 * screenshot is captured for its size, and both are sent to the detect engine. The pending job and
 * a success flag are shared by all calls. requestOrderInfoAnalysis must come first, because
 * getOrderInfoAnalysisResult only awaits that job, and reset cancels and clears both.
 */
package com.huawei.ixbeto.schedulecreation.helper

import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.common.bean.ocr.OcrTextResult
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.OcrTextEngine
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScreenshotProvider
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.TextLine
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

object OrderInfoAnalysisRequestHelper: KoinComponent {

    private const val TAG = "OrderInfoAnalysisRequestHelper"

    /**
     * Null before any request and after reset, in which case the result getter returns null at
     * once.
     */
    private var orderInfoAnalysisRequestJob: Deferred<OrderResult?>? = null
    /**
     * Set only after a valid screenshot, so a failed capture allows a new request.
     */
    private var hasRequestOrderInfo = false

    private val coroutineScope = CoroutineScope(Dispatchers.Default)


    private val bitmapProvider: ScreenshotProvider by inject()

    suspend fun getOrderInfoAnalysisResult(): OrderResult? {
        return try {
            Logger.i(TAG, "getOrderInfoAnalysisResult, await orderInfoAnalysisRequestJob")
            orderInfoAnalysisRequestJob?.await()
        } catch (e: Exception) {
            Logger.i(TAG, "Exception got ${e.message}")
            reset()
            null
        }
    }

    fun requestOrderInfoAnalysis(ocrResultAllText: OcrTextResult) {
        Logger.i(TAG, "requestOrderInfoAnalysis")
        // A finished job that returned null for a bad bitmap leaves the flag false, so this check
        // passes again.
        if (!hasRequestOrderInfo && orderInfoAnalysisRequestJob?.isActive != true) {
            val detectEngine: ScheduleCreationDetect by inject {
                parametersOf(BaseAppUtil.getContext())
            }
            // Text lines are built on the caller's thread, before the job starts.
            val textLines =  getTextLineList(ocrResultAllText)
            orderInfoAnalysisRequestJob = coroutineScope.async {
                val bitmap = bitmapProvider.capture()
                // A missing or zero-sized capture ends the job with a null result.
                if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                    Logger.i(TAG, "bitmap error")
                    return@async null
                }
                hasRequestOrderInfo = true
                detectEngine.getOrderInfoFromCloudWithOCR(textLines, "", bitmap.width, bitmap.height)
            }
        } else {
            Logger.i(TAG, "requestOrderInfoAnalysis,"
                    + " hasRequestOrderInfo: $hasRequestOrderInfo,"
                    + " job isActive: ${orderInfoAnalysisRequestJob?.isActive}")
        }
    }

    fun reset() {
        Logger.i(TAG, "reset")
        // Cancelling makes a pending await throw, which the result getter catches.
        orderInfoAnalysisRequestJob?.cancel()
        orderInfoAnalysisRequestJob = null
        hasRequestOrderInfo = false
    }

    private fun getTextLineList(ocrTextResult: OcrTextResult): List<TextLine> {
        val textEngine: OcrTextEngine by  inject()
        val textLineList = arrayListOf<TextLine>()
        // Lines are collected in order, block by block.
        val result = textEngine.recognizeText(ocrTextResult) as Text
        for (block in result.blocks) {
            textLineList.addAll(block.textLines)
        }
        return textLineList
    }
}
