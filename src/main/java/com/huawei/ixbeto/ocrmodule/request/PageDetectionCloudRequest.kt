/*
 * Runs one page-layout detection pass on a bitmap supplied through dependency injection, and
 * returns a converted detection result. The bitmap is first scaled down if it is too large. A
 * cloud layout request and a barcode scan then run in parallel on the IO dispatcher, and the scan
 * results are merged into the layout response. If the cloud answer is missing or carries error
 * codes, a local engine redoes the layout. Mutable fields carry state between steps of the same
 * request: the original size, the scale ratio, whether the cloud result was valid, and any local
 * error flag. Those steps must therefore run in the order requestIxbeToPageDetectionResult calls
 * them.
 */
package com.huawei.ixbeto.ocrmodule.request

import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.IxbeToStatistics
import com.huawei.hag.abilitykit.proguard.BaseDetectionResult
import com.huawei.hag.abilitykit.proguard.DetectionResultInfo
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PageDetectReporter
import com.huawei.hag.abilitykit.proguard.PageDetectionRequest
import com.huawei.hag.abilitykit.proguard.PageDetectionResponseBean
import com.huawei.hag.abilitykit.proguard.PageDetectionUtil
import com.huawei.hag.abilitykit.proguard.BitmapProvider
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.ocrmodule.PageDetectionCloudRequestWrapper
import com.huawei.ixbeto.ocrmodule.localdetect.PageDetectLocalEngine
import com.huawei.ixbeto.ocrmodule.result.PageDetectionCloudResultConverter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.MathUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.OpsReporterUtil
import com.huawei.scanner.codescanmodule.CodeScanEngine
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

private const val TAG = "PageDetectionCloudRequest"
private const val STAGE_PAGE_ANALYSIS = "\u7248\u9762\u5206\u6790"
private const val STAGE_ANALYSIS_END = "\u5206\u6790\u7ed3\u675f"
/**
 * Timeouts in milliseconds: the cloud call is bounded by withTimeoutOrNull and the local engine by
 * withTimeout.
 */
private const val CLOUD_RESPONSE_TIME_OUT = 8000L
private const val LOCAL_RESPONSE_TIME_OUT = 4000L
/**
 * Maximum longest side before scaling: 2600 when no extra black-area crop is needed, 2000 when it
 * is.
 */
private const val ORGIN_MAX_SIDE_LENGTH_2600 = 2600
private const val ORGIN_MAX_SIDE_LENGTH_2000 = 2000

class PageDetectionCloudRequest : PageDetectionRequest, KoinComponent {
    /**
     * Original (pre-resize) bitmap size, written at the start of each request and read by
     * resizeBitmapIfNeeded and the result converter.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * Original side divided by the resized side; stays 1.0 when no resize happens.
     */
    private var scaleRatio = 1.0f
    /**
     * Set by getPageDetectResult during the parallel stage, and read only after awaitAll returns.
     */
    private var cloudResultValid = false
    /**
     * Set to true on any local facility error or a null local result; the code here never sets it
     * back to false.
     */
    private var localErrorFound = false

    /**
     * Koin-injected lazily; the local engine is constructed with the application context as its
     * parameter.
     */
    private val requestWrapper by inject<PageDetectionCloudRequestWrapper>()
    private val localEngine by inject<PageDetectLocalEngine> {
        parametersOf(BaseAppUtil.getContext())
    }
    private val reporter by inject<PageDetectReporter>()

    override suspend fun requestIxbeToPageDetectionResult(isRefresh: Boolean): DetectionResultInfo {
        // Reset needed because resizeBitmapIfNeeded only writes scaleRatio in its two resize
        // branches, so a previous request's ratio would otherwise leak into this one.
        scaleRatio = 1.0f
        val sourceBitmap = getBitmap()
        // Must be set before resizeBitmapIfNeeded, which compares these fields rather than the
        // bitmap's own size.
        bitmapWidth = sourceBitmap?.width ?: 0
        bitmapHeight = sourceBitmap?.height ?: 0

        val resizedBitmap = resizeBitmapIfNeeded(sourceBitmap)

        val resizeWidth = resizedBitmap?.width ?: 0
        val resizeHeight = resizedBitmap?.height ?: 0
        Logger.info(TAG, "Bitmap Resize Scale: $scaleRatio, ScaleWidth: $resizeWidth, ScaleHeight: $resizeHeight")

        OpsReporterUtil.setStartOcrTime(System.currentTimeMillis())
        IxbeToCommonReportToBigData.setFirstTriggerIxbeTo(true)  // 记录OCR开启一次
        IxbeToCommonReportToBigData.resetModifyRectCount()  // 重置框选画像
        val start = System.currentTimeMillis()

        IxbeToStatistics.getInstance().recordStage(STAGE_PAGE_ANALYSIS, 1)

        val pageDetectionCloudResponse = getPageDetectionCloudResponse(resizedBitmap, resizeWidth, resizeHeight)

        Logger.info(TAG, "HiVisionCloud Code: ${pageDetectionCloudResponse.code}, Process Time: ${pageDetectionCloudResponse.ext}")

        // A new converter is resolved for every call, because it is parameterised with this
        // request's original width and height.
        val pageDetectionCloudResultConverter = get<PageDetectionCloudResultConverter> {
            parametersOf(bitmapWidth, bitmapHeight)
        }

        // Passing the original size together with scaleRatio gives the converter what it needs to
        // relate the resized-image response to the source image.
        val result: DetectionResultInfo = pageDetectionCloudResultConverter.convertHiAiOcrResponseBeanToHiAiOcrResult(
            pageDetectionCloudResponse, scaleRatio, requestWrapper.traceId, cloudResultValid)

        val totalCostTime = System.currentTimeMillis() - start
        reportResult(totalCostTime, result, cloudResultValid)

        IxbeToStatistics.getInstance().recordStage(STAGE_ANALYSIS_END, 1)
        Logger.info(TAG, "requestIxbeToPageDetectionResult total cost time: $totalCostTime")
        return result
    }

    override suspend fun refreshLocalModel() {
        localEngine.refreshModel()
    }

    /**
     * Obtains the bitmap on the IO dispatcher; the delegated provider is only resolved when
     * provideBitmap is called.
     */
    private suspend fun getBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            val bitmapProvider by inject<BitmapProvider>()
            bitmapProvider.provideBitmap()
        }
    }

    /**
     * Fallback report payload built from the wrapper's last response. The time is truncated to
     * Int, and the message is replaced with a fixed text when there is no network.
     */
    private fun buildResponseJson(totalCostTime: Long): JSONObject {
        val paraMap = JSONObject()
        paraMap.put("time", totalCostTime.toInt())
        paraMap.put("trace_Id", requestWrapper.traceId)
        paraMap.put("code", requestWrapper.responseCode.toString())
        paraMap.put("msg", if (NetworkUtil.isNetworkConnected()) requestWrapper.responseMsg else "network not connect")
        return paraMap
    }

    /**
     * Cloud first, local fallback; never returns null, and an all-null bean stands in when both
     * paths yield nothing.
     */
    private suspend fun getPageDetectResult(sourceBitmap: Bitmap?, resizeWidth: Int, resizeHeight: Int): PageDetectionResponseBean {
        Logger.info(TAG, "getPageDetectResult")
        var resultBean: PageDetectionResponseBean? = getPageDetectResultFromCloud(sourceBitmap, resizeWidth, resizeHeight)
        if (hasCloudError(resultBean)) {
            //如果云侧出错，调用本地排版模型
            cloudResultValid = false
            resultBean = getPageDetectResultFromLocal(resultBean, sourceBitmap)
        } else {
            cloudResultValid = true
        }

        if (resultBean == null) {
            resultBean = PageDetectionResponseBean(null, null, null, null, null, null)
            Logger.info(TAG, "getPageDetectResult result is null")
        }
        return resultBean
    }

    private suspend fun getPageDetectResultFromCloud(sourceBitmap: Bitmap?, resizeWidth: Int, resizeHeight: Int): PageDetectionResponseBean? {
        // A cloud call over 8 s gives null, which getPageDetectResult treats as a cloud failure.
        return withTimeoutOrNull(CLOUD_RESPONSE_TIME_OUT) {
            requestWrapper.doCloudRequest(sourceBitmap, resizeWidth, resizeHeight)
        }
    }

    /**
     * Runs the local engine, passing the cloud page result as input. Exceeding 4 s throws a
     * timeout cancellation instead of returning null, so it propagates through awaitAll out of
     * getPageDetectionCloudResponse.
     */
    private suspend fun getPageDetectResultFromLocal(cloudResult: PageDetectionResponseBean?, sourceBitmap: Bitmap?): PageDetectionResponseBean? {
        return withTimeout(LOCAL_RESPONSE_TIME_OUT) {
            Logger.info(TAG, "getPageDetectResultFromLocal enter")
            val result = localEngine.detect(cloudResult?.pageResult(), sourceBitmap)
            val facilityList = result?.errorCodes()
            val stringBuffer = StringBuffer()
            // Each failing facility code is appended to the wrapper's message with a ";"
            // separator. For example, a message "m" with failing codes A and B becomes "m;A;B",
            // and the fallback report JSON later reads it back.
            stringBuffer.append(requestWrapper.responseMsg)
            if (facilityList != null) {
                for (facility in facilityList) {
                    if (facility?.errorCode() != "0000000000") {
                        Logger.warn(TAG, "LocalPageDetectResult facility error, ${facility?.facility()}, ${facility?.errorCode()}")
                        stringBuffer.append(";").append(facility?.errorCode())
                        localErrorFound = true
                    }
                }
            }
            requestWrapper.responseMsg = stringBuffer.toString()

            PageDetectionUtil.reportLocalDetection(result, cloudResult, localErrorFound)

            // With no local result, the cloud bean (possibly null) is returned unchanged.
            if (result == null) {
                Logger.info(TAG, "getPageDetectResultFromLocal result is null")
                localErrorFound = true
                cloudResult
            } else {
                Logger.info(TAG, "getPageDetectResultFromLocal replace local ability")
                // The local page result replaces the cloud one, while category, code, desc, ext
                // and extra info are kept from the cloud bean.
                val pageDetectionResponse =
                    PageDetectionResponseBean(
                        result,
                        cloudResult?.category,
                        cloudResult?.code,
                        cloudResult?.desc,
                        cloudResult?.ext,
                        cloudResult?.extraInfo()
                    )
                // resCode is not a constructor argument, so it is copied separately.
                pageDetectionResponse.resCode = cloudResult?.resCode
                pageDetectionResponse
            }
        }
    }

    private suspend fun getPageDetectionCloudResponse(
        sourceBitmap: Bitmap?, resizeWidth: Int, resizeHeight: Int
    ): PageDetectionResponseBean {
        // Both tasks run as children of the same withContext scope, so a failure in one cancels
        // the other.
        return withContext(Dispatchers.IO) {
            // 版面检测与扫码并行执行，完成后合并结果
            val pageDetectionResponseDeferred = async {
                getPageDetectResult(sourceBitmap, resizeWidth, resizeHeight)
            }

            val codeScanResultDeferred = async {
                scanBitmapCode(sourceBitmap)
            }

            // awaitAll returns a List of the common supertype, so each element is cast back by its
            // position.
            val results = listOf(pageDetectionResponseDeferred, codeScanResultDeferred).awaitAll()
            val pageDetectionResponse = results[0] as PageDetectionResponseBean
            val codeScanResult = results[1] as CodeScanResult

            // Code-scan results are folded into the layout response in resized-image coordinates
            // before it is returned.
            val assembleDataHelper = AssembleDataHelper()
            assembleDataHelper.mergeCodeScanResults(pageDetectionResponse, codeScanResult, resizeWidth, resizeHeight)

            pageDetectionResponse
        }
    }

    /**
     * A null or recycled bitmap yields a placeholder result holding a single empty CodeScanInfo,
     * so the merge step always gets a non-null CodeScanResult.
     */
    private fun scanBitmapCode(sourceBitmap: Bitmap?): CodeScanResult {
        if (sourceBitmap == null || sourceBitmap.isRecycled) {
            return CodeScanResult(0, mutableListOf(CodeScanInfo()), 0.0f)
        }

        val codeScanEngine = get<CodeScanEngine>()
        codeScanEngine.setScanEngineConfig(ScanEngineConfig.Builder().buildBitmapScanDefaultConfig())
        // The scan works on a mutable ARGB_8888 copy, leaving the source bitmap untouched while
        // page detection reads it in parallel.
        val newBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val codeFilterConfig = CodeFilterConfig.Builder().defaultBuild()
        return codeScanEngine.bitmapScan(newBitmap, codeFilterConfig)
    }

    /**
     * The cloud result counts as failed on any of three conditions: the bean is null or its
     * top-level code is not "0000000000", it has no errorCodes list, or any facility code differs
     * from "0000000000".
     */
    private fun hasCloudError(resultBean: PageDetectionResponseBean?): Boolean {
        if (resultBean == null || resultBean.code != "0000000000") {
            Logger.warn(TAG, "cloudResult code error: ${resultBean?.code}")
            return true
        }

        val facilityList = resultBean.pageResult()?.errorCodes()
        if (facilityList == null) {
            Logger.warn(TAG, "cloudResult errorCodes invalid")
            return true
        }
        for (facility in facilityList) {
            if (facility?.errorCode() != "0000000000") {
                Logger.warn(TAG, "cloudResult facility error, ${facility?.facility()}, ${facility?.errorCode()}")
                return true
            }
        }
        return false
    }

    /**
     * The fallback JSON is built only when buildReportJson returns null. The separate reporter
     * gets 0 on success and -1 otherwise.
     */
    private fun reportResult(totalCostTime: Long, result: BaseDetectionResult, cloudValid: Boolean) {
        val paraMap = PageDetectionUtil.buildReportJson(result, totalCostTime, cloudValid)
        PageDetectionUtil.reportDetectionResult(
            result, paraMap, if (paraMap != null) null else buildResponseJson(totalCostTime), localErrorFound)
        if (result.isSuccess()) {
            reporter.report(0, result.reportDetail())
        } else {
            reporter.report(-1, result.reportDetail())
        }
    }

    /**
     * Returns null for a null or recycled bitmap. Otherwise the longest side is capped at 2600, or
     * at 2000 when the black-area check asks for more cropping. For example, 5200x3900 without
     * black area gives a scaleRatio of max(2.0, 1.5) = 2.0, while 2400x1800 without black area is
     * returned as is with a ratio of 1.0.
     */
    private fun resizeBitmapIfNeeded(sourceBitmap: Bitmap?): Bitmap? {
        Logger.info(TAG, "resizeBitmapIfNeeded")
        if (sourceBitmap == null || sourceBitmap.isRecycled) {
            Logger.info(TAG, "bitmap is null, ${sourceBitmap == null}")
            return null
        } else if (!BitmapUtil.isNeedCropMoreBasedOnBlackArea(sourceBitmap) &&
            MathUtil.max(bitmapHeight, bitmapWidth) > ORGIN_MAX_SIDE_LENGTH_2600) {
            Logger.info(TAG, "isNeedCropMoreBasedOnBlackArea: false")
            scaleRatio = MathUtil.max(bitmapWidth / ORGIN_MAX_SIDE_LENGTH_2600.toFloat(), bitmapHeight / ORGIN_MAX_SIDE_LENGTH_2600.toFloat())
            return BitmapUtil.resizeDownBySideLength(sourceBitmap, ORGIN_MAX_SIDE_LENGTH_2600, ORGIN_MAX_SIDE_LENGTH_2600, false)
        } else if (BitmapUtil.isNeedCropMoreBasedOnBlackArea(sourceBitmap) &&
            MathUtil.max(bitmapHeight, bitmapWidth) > ORGIN_MAX_SIDE_LENGTH_2000) {
            Logger.info(TAG, "isNeedCropMoreBasedOnBlackArea: true")
            scaleRatio = MathUtil.max(bitmapWidth / ORGIN_MAX_SIDE_LENGTH_2000.toFloat(), bitmapHeight / ORGIN_MAX_SIDE_LENGTH_2000.toFloat())
            return BitmapUtil.resizeDownBySideLength(sourceBitmap, ORGIN_MAX_SIDE_LENGTH_2000, ORGIN_MAX_SIDE_LENGTH_2000, false)
        } else {
            return sourceBitmap
        }
    }
}
