/*
 * Adapts the HiCodeScan SDK to the Engine interface. Both scan overloads build a DetectConfig, run
 * detection, clear the reset flag and, on success, turn the DetectResult into a CodeScanResult
 * through CodeInfoConvert. isEngineNeedReset starts true, is set again by resetModel and is
 * cleared after every detect call, so only the first frame after creation or resetModel is sent
 * with detectCount 0. A nonzero detectState gives an empty CodeScanResult. init and release pass
 * the SDK's start and end results straight through.
 */
package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap
import android.graphics.Rect

import com.huawei.hiai.vision.hicodescan.common.CodeInfo
import com.huawei.hiai.vision.hicodescan.common.DetectConfig
import com.huawei.hiai.vision.hicodescan.common.DetectResult
import com.huawei.hiai.vision.hicodescan.hicodescan.HiCodeScan
import app.log.Logger
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.utils.CodeInfoConvert
import com.huawei.scanner.codescanmodule.utils.CodeScanResult

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Hi Code 处理引擎
 */
class HiCodeEngine : Engine, KoinComponent {
    companion object {
        private const val TAG = "HiCodeEngine"

        /**
         * 图片模式下支持扫码的数量
         */
        private const val IMAGE_MODE_DETECT_COUNT = -1
    }

    /**
     * Resolved from Koin on first access; init, both scan overloads and release all use this one
     * instance.
     */
    private val hiCodeEngine: HiCodeScan by lazy { get<HiCodeScan>() }

    private val operationReporter: OperationReporter by lazy { get<OperationReporter>() }

    /**
     * 是否需要重置引擎
     */
    private var isEngineNeedReset = true

    /**
     * The config is built before resetEngine runs; swapping the two would mean the pending reset
     * is never sent as detectCount 0.
     */
    override fun scan(bitmap: Bitmap, isImageMode: Boolean): CodeScanResult {
        val start = System.currentTimeMillis()
        val detectResult = hiCodeEngine.detect(bitmap, createDetectConfig(isImageMode))
        Logger.info(TAG, "HiCodeEngine use ${System.currentTimeMillis() - start} millisec")
        resetEngine()
        // resetEngine has already run here, so a failed frame still uses up the pending reset.
        // Only this bitmap path reports the SDK error code.
        if (detectResult.detectState != 0) {
            // 引擎错误码上报
            operationReporter.reportHttpOrSdkErrorCode("hi_code", detectResult.detectState.toString())
            return CodeScanResult()
        }
        Logger.info(TAG, "scan success")
        return convertResult(detectResult)
    }

    /**
     * Camera frames always run in video mode (workMode 1), so detectCount here is 0 or 1 depending
     * on the reset flag.
     */
    override fun scan(data: ByteArray, width: Int, height: Int): CodeScanResult {
        val start = System.currentTimeMillis()
        val detectResult = hiCodeEngine.detect(data, width, height, createDetectConfig(false))
        Logger.info(TAG, "HiCodeEngine use ${System.currentTimeMillis() - start} millisec")
        resetEngine()
        if (detectResult.detectState != 0) {
            return CodeScanResult()
        }
        Logger.info(TAG, "scan success")
        return convertResult(detectResult)
    }

    override fun init(): Int = hiCodeEngine.start()

    override fun resetModel() {
        isEngineNeedReset = true
    }

    override fun release(): Int = hiCodeEngine.end()

    /**
     * When codeNum is 0 the list holds one default CodeScanInfo rather than being empty. Only the
     * first entry of lightCodeInfoList becomes lightValue; otherwise it stays null.
     */
    private fun convertResult(detectResult : DetectResult) : CodeScanResult {
        Logger.info(TAG, "num :${detectResult.codeNum}")
        val codeScanInfoList = if (detectResult.codeNum != 0) {
            convertMultiResult(detectResult)
        } else {
            arrayListOf(CodeScanInfo())
        }
        val zoomLevel: Float = convertToZoomLevel(detectResult.zoomFactor)
        var lightValue : Rect? = null
        if (detectResult.lightCodeInfoList != null && detectResult.lightCodeInfoList.size > 0) {
            val lightCodeInfo: CodeInfo = detectResult.lightCodeInfoList[0]
            val codeInfoConvert = CodeInfoConvert()
            lightValue = codeInfoConvert.convertToRect(lightCodeInfo.box)
            Logger.info(TAG, "light value $lightValue")
        }
        return CodeScanResult(detectResult.codeNum, codeScanInfoList, zoomLevel, lightValue)
    }

    private fun convertMultiResult(detectResult: DetectResult): ArrayList<CodeScanInfo> {
        val codeScanInfoList = arrayListOf<CodeScanInfo>()
        Logger.info(TAG, "size :${detectResult.codeInfoList.size}")
        for (codeInfo: CodeInfo in detectResult.codeInfoList) {
            val codeInfoConvert = CodeInfoConvert()
            codeScanInfoList.add(codeInfoConvert.convertSingleResult(codeInfo))
        }
        return codeScanInfoList
    }

    /**
     * A zero factor is treated as 1 to avoid dividing by zero. For example, zoomFactor 2 gives
     * 0.5, 0.5 gives 2, and 0 gives 1.
     */
    private fun convertToZoomLevel(zoomFactor: Float): Float {
        val factor = if (zoomFactor == 0F) 1F else zoomFactor
        val zoomLevel = 1 / factor
        Logger.info(TAG, "zoomLevel:$zoomLevel, zoomFactor:$factor")
        return zoomLevel
    }

    /**
     * In video mode detectCount is 0 on the first frame after a reset and 1 afterwards. Image mode
     * overrides this with IMAGE_MODE_DETECT_COUNT (-1) whatever the flag says.
     */
    private fun createDetectConfig(isImageMode: Boolean): DetectConfig {
        val hiCodeDetect = DetectConfig()
        // 2: 图片模式, 1: 视频模式
        hiCodeDetect.workMode = if (isImageMode) 2 else 1
        hiCodeDetect.detectCount = if (isEngineNeedReset) 0 else 1
        // 图片模式下的默认识别数量
        if (hiCodeDetect.workMode == 2) {
            hiCodeDetect.detectCount = IMAGE_MODE_DETECT_COUNT
        }
        Logger.info(TAG, "detectCount:${hiCodeDetect.detectCount}")
        return hiCodeDetect
    }

    private fun resetEngine() {
        isEngineNeedReset = false
    }
}
