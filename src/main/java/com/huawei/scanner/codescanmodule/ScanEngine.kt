/*
 * Contract for a code-scanning backend: decode bitmaps or raw frames under a filter, warm up the
 * engine, and set or clear the configuration that scans depend on.
 */
package com.huawei.scanner.codescanmodule

import android.graphics.Bitmap
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult

interface ScanEngine {
    fun bitmapScan(bitmap: Bitmap, codeFilterConfig: CodeFilterConfig): CodeScanResult

    fun byteArrayScan(variableByteArray: ByteArray, width: Int, height: Int,
                      codeFilterConfig: CodeFilterConfig): CodeScanResult

    fun initEngine()

    fun

            setEngineConfig(scanEngineConfig: ScanEngineConfig)

    fun resetEngineConfig()
}
