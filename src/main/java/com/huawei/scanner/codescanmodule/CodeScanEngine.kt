/*
 * Forwards scan and setup requests to a ScanEngine supplied by Koin, logging each call under one
 * tag. Callers set the engine configuration with setScanEngineConfig and may warm it up with
 * initScanKitEngine. They then pass bitmaps or raw frames to be decoded.
 */
package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 基于scankit的引擎
 *
 */
class CodeScanEngine : KoinComponent {
    companion object {
        private const val TAG = "CodeScanEngine"
    }

    /**
     * Koin resolves this lazily on first access. After that, every call here reaches the same
     * engine instance and its stored configuration.
     */
    private val scanEngine: ScanEngine by inject()

    private val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * When no filter is given, the builder's default configuration is used.
     */
    fun bitmapScan(bitmap: Bitmap, codeFilterConfig: CodeFilterConfig =
        CodeFilterConfig.Builder().defaultBuild()): CodeScanResult {
        Logger.logInfo(TAG, "scan")
        return scanEngine.bitmapScan(bitmap, codeFilterConfig)
    }

    /**
     * Unlike bitmapScan, this method has no default filter. The width and height must describe the
     * frame held in byteArray.
     */
    fun byteArrayScan(
            byteArray: ByteArray,
            width: Int, height: Int, codeFilterConfig: CodeFilterConfig): CodeScanResult {
        Logger.logInfo(TAG, "scan, width * height is $width * $height")
        return scanEngine.byteArrayScan(byteArray, width, height, codeFilterConfig)
    }

    fun initScanKitEngine() {
        Logger.logInfo(TAG, "initScanKitEngine")
        scanEngine.initEngine()
        Logger.logInfo(TAG, "initScanKitEngine end")
    }

    fun setScanEngineConfig(scanEngineConfig: ScanEngineConfig) {
        Logger.logInfo(TAG, "set engine config")
        scanEngine.setEngineConfig(scanEngineConfig)
    }
}
