/*
 * Turns order details shown on screen into a calendar schedule, from two entry points. A bubble
 * click opens OrderAnalyzeActivity with the stored bitmap path. An action-item click captures the
 * screen and runs text recognition on the mask bitmap. It then gets an order analysis, taking the
 * request helper's result or falling back to the detect engine fed with the recognized lines. The
 * result either opens the activity for date selection or jumps straight to the calendar. The
 * captured bitmap is kept in a field that handleOrderResult reads later, so it must be captured
 * first.
 */
package com.huawei.ixbeto.schedulecreation.handler

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScreenshotProvider
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.TextRecognizer
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.TextLine
import com.huawei.ixbeto.schedulecreation.builder.OrderResultBeanBuilder
import com.huawei.ixbeto.schedulecreation.dialog.OrderAnalyzeActivity
import com.huawei.ixbeto.schedulecreation.engine.OrderAnalyzeHandleErrorException
import com.huawei.ixbeto.schedulecreation.engine.OrderAnalyzeNetworkErrorException
import com.huawei.ixbeto.schedulecreation.helper.OrderInfoAnalysisRequestHelper
import com.huawei.ixbeto.schedulecreation.helper.OrderResultHandleHelper
import com.huawei.ixbeto.schedulecreation.reporter.OrderImageHuaShanReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ScheduleCreationClickHandler : BubbleClickHandler, BubbleWidgetHandler, KoinComponent {
    companion object {
        private const val TAG = "ScheduleCreationClickHandler"
    }

    /**
     * Set from outside through setBitmapPath; onClick forwards whatever value is current when the
     * bubble is tapped.
     */
    private var bitmapPath = ""

    /**
     * While this job is active, new action-item clicks are ignored, so only one
     * capture-and-analyze run happens at a time.
     */
    private var orderJob: Job ?= null
    /**
     * Holds the latest bitmap report; each new analysis cancels the previous one before starting
     * its own.
     */
    private var ocrJob: Job ?= null

    /**
     * Replaced on every action-item run and later passed to the result bean builder, so the bean
     * uses the screen from the same run.
     */
    private var screenBitmap: Bitmap ?= null

    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Used only to start the date-selection activity.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Resolved lazily on first use, with the application context passed as its construction
     * parameter.
     */
    private val scheduleCreationDetectEngine: ScheduleCreationDetect by inject { parametersOf(BaseAppUtil.getContext()) }

    private val bubbleReporter: BubbleWidgetReporter by inject(named("ScheduleCreation_BubbleWidgetReporter"))

    private val screenCapturer: ScreenshotProvider by inject()
    private val resultHandleHelper: OrderResultHandleHelper by inject()
    private val resultBeanBuilder: OrderResultBeanBuilder by inject()
    private val orderImageReporter: OrderImageHuaShanReporter by inject()

    override fun setBitmapPath(bitmapPath: String) {
        this.bitmapPath = bitmapPath
    }

    /**
     * Starts the activity from the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
     * CLEAR_TASK also drops any task already in place. The click is reported with an empty second
     * argument.
     */
    override fun onClick(context: Context, packageAndActivityName: String, clickMethod: String) {
        Logger.info(TAG, "onClickBubble")
        mainScope.launch {
            val intent = Intent(context, OrderAnalyzeActivity::class.java).apply {
                putExtra("bitmap_path_key", bitmapPath)
                putExtra("schedule_creation_source_key", "schedule_creation_bubble")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            SystemServiceUtil.startActivity(BaseAppUtil.getContext(), intent)
            bubbleReporter.reportClick(packageAndActivityName, "")
        }
    }

    /**
     * A missing or zero-sized capture returns null, so the caller stops before any text
     * recognition or analysis.
     */
    private suspend fun getCapturedScreen(): Bitmap ? {
        val bitmap = screenCapturer.capture()
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
            Logger.e(TAG, "getCapturedScreen, bitmap error")
            return null
        }
        return bitmap
    }

    /**
     * Flattens the recognition result into every line of every block, keeping block order. The
     * recognizer is injected on each call.
     */
    private fun getTextLineList(maskStatus: MaskStatus): List<TextLine> {
        val ocr: TextRecognizer by inject()
        val textLineList = arrayListOf<TextLine>()
        val text = ocr.recognize(maskStatus.bitmap) as Text
        for (block in text.blocks) {
            textLineList.addAll(block.textLines)
        }
        return textLineList
    }

    /**
     * Text recognition runs and the bitmap report starts before the helper is asked, so both
     * happen even when the helper already holds a result. The fallback passes the capture's width
     * and height, not the mask bitmap's.
     */
    private suspend fun getOrderResultWithOcr(maskStatus: MaskStatus, bitmap: Bitmap): OrderResult ? {
        Logger.info(TAG, "getOrderResultWithOcr")
        val textLineList = getTextLineList(maskStatus)
        ocrJob?.cancel()
        ocrJob = mainScope.async {
            orderImageReporter.reportBitmap(bitmap)
        }
        // Falls back to the detect engine when the analysis helper returns no result.
        return OrderInfoAnalysisRequestHelper.getOrderInfoAnalysisResult() ?: withContext(Dispatchers.Main) {
            scheduleCreationDetectEngine.getOrderInfoFromCloudWithOCR(textLineList, "", bitmap.width, bitmap.height)
        }
    }

    /**
     * A null result only shows the handle-error toast. Otherwise the bean is built with the stored
     * screenBitmap, which must come from this run's capture.
     */
    private fun handleOrderResult(context: Context, orderResult: OrderResult ?) {
        Logger.info(TAG, "handleOrderResult")
        if (orderResult == null) {
            Logger.info(TAG, "handleOrderResult, orderResult is null")
            resultHandleHelper.showHandleErrorToast(context)
            return
        }
        val orderResultBean = resultBeanBuilder.buildOrderResultBean(orderResult, screenBitmap)
        if (resultHandleHelper.isNeedShowDateSelectDialog(orderResultBean)) {
            // The bean travels to the activity as a JSON string. This intent adds only NEW_TASK,
            // unlike the bubble path, which also clears the task.
            ioScope.launch {
                val intent = Intent(context, OrderAnalyzeActivity::class.java).apply {
                    putExtra("order_result_bean_key", GsonUtils.toJson(orderResultBean))
                    putExtra("schedule_creation_source_key", "schedule_creation_action")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                SystemServiceUtil.startActivity(BaseAppUtil.getContext(), intent)
            }
        } else {
            resultHandleHelper.jumpToCalendar(context, orderResultBean)
        }
    }

    /**
     * Catches only the two analysis exceptions and turns each into its own toast; any other
     * exception leaves the job uncaught. If the capture fails, the run ends quietly with no toast.
     */
    fun onClickForActionItem(context: Context, maskStatus: MaskStatus) {
        Logger.info(TAG, "onClickForActionItem")
        if (orderJob?.isActive == true) {
            Logger.info(TAG, "onClickForActionItem, orderJob isActive")
            return
        }
        orderJob = mainScope.launch {
            screenBitmap = getCapturedScreen()
            val bitmap = screenBitmap ?: return@launch
            try {
                val orderResult = getOrderResultWithOcr(maskStatus, bitmap)
                handleOrderResult(context, orderResult)
            } catch (exception: OrderAnalyzeNetworkErrorException) {
                Logger.info(TAG, "onClickForActionItem, OrderAnalyzeNetworkErrorException, ${exception.message}")
                resultHandleHelper.showNetErrorToast(context)
            } catch (exception: OrderAnalyzeHandleErrorException) {
                Logger.info(TAG, "onClickForActionItem, OrderAnalyzeHandleErrorException, ${exception.message}")
                resultHandleHelper.showHandleErrorToast(context)
            }
        }
    }
}
