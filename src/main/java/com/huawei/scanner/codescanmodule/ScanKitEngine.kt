/*
 * Decodes codes through ScanKit's ScanUtil.decode and turns the results into CodeScanResult.
 * setEngineConfig builds the HmsScanFrameOptions held in frameOptions. Each scan method wraps its
 * input in an HmsScanFrame, decodes it with those options, and passes the result to
 * convertScanKitResult, which drops filtered codes and derives a zoom level. Before
 * setEngineConfig runs, or after resetEngineConfig, both scan methods skip decoding and return a
 * default CodeScanResult.
 */
package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.YuvImage
import androidx.annotation.VisibleForTesting
import app.log.Logger
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions
import com.huawei.hms.ml.scan.HmsScanResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import com.huawei.scanner.codescanmodule.utils.ThirdPartyCodeInfoResultConverter
import com.huawei.scanner.swingrecorder.SwingRecorder

/**
 * ScanKit引擎
 *
 */
class ScanKitEngine : ScanEngine {
    companion object {
        private const val TAG = "ScanKitEngine"
    }
    /**
     * Null means not configured; within this class only setEngineConfig and resetEngineConfig
     * write it.
     */
    @VisibleForTesting
    internal var frameOptions: HmsScanFrameOptions? = null

    private fun convertScanKitResult(result: HmsScanResult, config: CodeFilterConfig): CodeScanResult {
        val res: Array<HmsScan>? = result.hmsScans
        // With no decoded codes, only the ScanKit state is carried over. codeNum, codeScanInfo and
        // zoomLevel keep their CodeScanResult defaults, and convertToZoomLevel is not called.
        if (res == null || res.isEmpty()) {
            return CodeScanResult(endState = result.state)
        }
        Logger.logInfo(TAG, "num :${res.size}")
        val infos: MutableList<CodeScanInfo> = mutableListOf()
        res.forEach{
            if(isCodeNeedToBeFiltered(it, config)){
                Logger.logInfo(TAG, "the code scan result is filtered")
                return@forEach
            }
            // Filtered codes never reach the converter. For example, three decoded codes with one
            // WX code removed give codeNum 3 and two entries.
            infos.add(ThirdPartyCodeInfoResultConverter().convertScanKitResultItem(it))
            Logger.logInfo(TAG, "rect is ${it.borderRect}")
        }
        // codeNum counts every decoded code, filtered ones included, so it can exceed
        // codeScanInfo.size.
        return CodeScanResult(codeNum = res.size, codeScanInfo = infos, zoomLevel = convertToZoomLevel(result),
            endState = result.state)
    }

    // code type 18 marks codes that may be removed when they were scanned as WX codes
    private fun isCodeNeedToBeFiltered(code: HmsScan, config: CodeFilterConfig) =  if(config.codeType != null && config.codeType == 18 && config.isRemove == true) {
        // The scan type is checked only when codeType is 18 and isRemove is exactly true; a null
        // or false isRemove keeps every code.
        code.scanType == HmsScanBase.WX_SCAN_TYPE
    } else {
        false
    }

    // 镜头是1.0焦段状态，直接设为1.0；不是1.0焦段状态，调取scan kit参数
    private fun convertToZoomLevel(result: HmsScanResult) =
        if (result.state != 4098) {
            1.0F
        } else {
            // Any state other than 4098 returns 1.0 above. This branch is reached only after
            // convertScanKitResult found hmsScans non-empty, so index 0 exists, and the zoom comes
            // from the first code alone.
            result.hmsScans[0].zoomValue.toFloat().also {
                Logger.logInfo(TAG, "zoomFactor:$it")
            }
        }

   // code type 0 maps to the QR code scan type
   private fun transferCodeType(codeTypes: List<Int>?): MutableList<Int> {
       val res = mutableListOf<Int>()
       // A null list yields an empty result, and values other than 0 are dropped. Repeated zeros
       // add the same type more than once, but the OR in setEngineConfig collapses them.
       codeTypes?.forEach{
           if(it == 0){
               res.add(HmsScanBase.QRCODE_SCAN_TYPE)
           }
       }
       return res
    }

    override fun bitmapScan(bitmap: Bitmap, codeFilterConfig: CodeFilterConfig): CodeScanResult {
        Logger.logInfo(TAG, "enter bitmapScan")
        frameOptions?.let { options ->
            val frame = HmsScanFrame(bitmap)
            val res = ScanUtil.decode(BaseAppUtil.getContext(), frame, options)
            Logger.logInfo(TAG, "state is ${res.state}")
            return convertScanKitResult(res, codeFilterConfig)
        }
        Logger.logInfo(TAG, "bitmap scan not init engine config")
        return CodeScanResult()
    }

    override fun byteArrayScan(byteArray: ByteArray, width: Int, height: Int,
        codeFilterConfig: CodeFilterConfig): CodeScanResult {
        Logger.logInfo(TAG, "enter byteArrayScan, width is $width, height is $height")
        frameOptions?.let { options ->
            val yuv = YuvImage(byteArray, ImageFormat.NV21, width, height, null)
            val frame = HmsScanFrame(yuv)
            val res = ScanUtil.decode(BaseAppUtil.getContext(), frame, options)
            // Only the byte-array path records the raw ScanKit result; bitmapScan does not.
            SwingRecorder.saveCodeScanResult(res)
            Logger.logInfo(TAG, "state is ${res.state}")
            return convertScanKitResult(res, codeFilterConfig)
        }
        Logger.logInfo(TAG, "bytearray scan not init engine config")
        return CodeScanResult()
    }

    // warms up the engine with an empty 1280x960 NV21 frame
    override fun initEngine() {
        // NV21 takes 1.5 bytes per pixel, so 1280 × 960 × 1.5 gives 1,843,200 bytes.
        val byteArray = ByteArray((1280 * 960 * 1.5).toInt())
        val yuv = YuvImage(byteArray, ImageFormat.NV21, 1280, 960, null)
        val frame = HmsScanFrame(yuv)
        // These options are local and are never stored, so warm-up neither needs frameOptions nor
        // changes it; the decode result is discarded.
        val options = HmsScanFrameOptions.Creator().setMultiMode(true).setParseResult(false)
            .setPhotoMode(false).create()
        ScanUtil.decode(BaseAppUtil.getContext(), frame, options)
    }

    override fun resetEngineConfig() {
        frameOptions = null
    }

    override fun setEngineConfig(scanEngineConfig: ScanEngineConfig) {
        // Only code type 0 survives translation. For example, [0, 5] becomes [QRCODE_SCAN_TYPE],
        // while [5] or null becomes empty and falls back to all types.
        val codeTypes = transferCodeType(scanEngineConfig.scanCodeTypeList)
        val options = if(codeTypes.isNotEmpty()) {
            // The types are OR-ed into one mask, so duplicates leave it unchanged.
            var code = 0
            codeTypes.forEach{
                code = code or it
            }
            code
        } else {
            // all scan types together with the WX and multi-functional types
            val allTypes = HmsScanBase.WX_SCAN_TYPE or 0x1fff
            HmsScanBase.MULTI_FUNCTIONAL_SCAN_TYPE or allTypes
        }
        // Null flags default to false for multi mode, result parsing and photo mode. The new
        // options replace any earlier ones.
        frameOptions = HmsScanFrameOptions.Creator().setHmsScanTypes(options).setMultiMode(
            scanEngineConfig.isMultiMode ?: false).setParseResult(scanEngineConfig.isDoParseResult ?: false)
            .setPhotoMode(scanEngineConfig.isPhotoMode ?: false).create()
    }
}
