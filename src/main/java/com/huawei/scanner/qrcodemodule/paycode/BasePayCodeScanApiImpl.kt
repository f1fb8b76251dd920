/*
 * Lets other modules scan codes: a raw frame goes into the injected scan engine, the results not
 * marked NO_RESULT are handed to one handler owned by this object, and that handler is returned to
 * the caller for the follow-up jump. The two engine methods only forward to the engine, one
 * starting it and one applying a config built once at construction. Because every successful scan
 * returns the same handler instance, a later successful scan replaces the selection a caller may
 * still hold.
 */
package com.huawei.scanner.qrcodemodule.paycode

import android.content.Context
import app.log.Logger
import app.privacy.PrivacyStatementProvider
import com.huawei.scanner.codescanmodule.CodeScanEngine
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 扫码SDK提供出的api，供其他模块调取
 */
open class BasePayCodeScanApiImpl : KoinComponent, PrivacyStatementProvider {
    private val codeScanEngine by inject<CodeScanEngine>()
    private val payCodeScanInfoHandlerApi = PayCodeScanInfoHandlerApiImpl()
    /**
     * Built once and reused on each setCodeScanEngineConfig call.
     */
    private val swingCameraScanConfig = ScanEngineConfig.Builder()
        .setScanCodeType(listOf(0)).build()

    override fun init(context: Context?) {
        Logger.logInfo(TAG, "init")
    }

    /**
     * 初始化码识别引擎
     */
    fun initCodeScanEngine() {
        codeScanEngine.initScanKitEngine()
    }

    /**
     * 设置码识别引擎配置
     */
    fun setCodeScanEngineConfig() {
        codeScanEngine.setScanEngineConfig(swingCameraScanConfig)
    }

    /**
     * 识别码
     */
    fun scan(width: Int, height: Int, data: ByteArray): Pair<Int, Any?> {
        val codeScanResult = codeScanEngine.byteArrayScan(data, width, height,
            CodeFilterConfig.Builder().defaultBuild())
        Logger.logInfo(TAG, "codeScanResult num is ${codeScanResult.codeNum}")
        for (codeScanInfo in codeScanResult.codeScanInfo) {
            Logger.logInfo(TAG, "code type is ${codeScanInfo.type}")
            Logger.logInfo(TAG, "barcodeFormat is ${codeScanInfo.barcodeFormat}")
            Logger.logInfo(TAG, "positionRect is ${codeScanInfo.positionRect}")
        }
        val validCodeScanInfo = codeScanResult.codeScanInfo.filter { codeScanInfo ->
            codeScanInfo.type != "NO_RESULT"
        }
        // With at least one valid code the handler selects the first; for example results
        // [NO_RESULT, X, Y] leave [X, Y] and X is selected.
        if (validCodeScanInfo.isNotEmpty()) {
            // 扫描到了码
            payCodeScanInfoHandlerApi.setCodeScanInfoListAndDoSelect(validCodeScanInfo)
            return Pair(codeScanResult.endState, payCodeScanInfoHandlerApi)
        }
        // When nothing valid is found the engine's end state still goes back, paired with null,
        // and the handler keeps its earlier selection.
        return Pair(codeScanResult.endState, null)
    }

    companion object {
        private const val TAG = "BasePayCodeScanApiImpl"
    }
}
