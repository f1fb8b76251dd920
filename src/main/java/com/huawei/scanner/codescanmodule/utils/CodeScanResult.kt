/*
 * Holds the result of one scan pass; by default codeNum is 0 while codeScanInfo still holds one
 * default CodeScanInfo, and endState starts at -1.
 */
package com.huawei.scanner.codescanmodule.utils

import android.graphics.Rect

import com.huawei.scanner.codescanmodule.entities.CodeScanInfo

class CodeScanResult(
    val codeNum: Int = 0,
    val codeScanInfo: MutableList<CodeScanInfo> = mutableListOf(CodeScanInfo()),
    val zoomLevel: Float = 1.0f,
    val lightRect: Rect? = null,
    val endState: Int = -1
)
