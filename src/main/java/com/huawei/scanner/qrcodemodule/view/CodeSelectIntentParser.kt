/*
 * Reads the scanned code results passed in an Intent under the multi_code_scan_info extra. It
 * returns an empty list instead of null and logs when nothing was found.
 */
package com.huawei.scanner.qrcodemodule.view

import android.content.Intent
import app.log.Logger
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo

/**
 * 服务请求解析器
 *
 */
class CodeSelectIntentParser {
    companion object {
        private const val TAG = "CodeSelectIntentParser"
    }

    fun getCodeScanInfo(intent: Intent): ArrayList<CodeScanInfo> {
        val codeScanInfoList: ArrayList<CodeScanInfo> = intent.getParcelableArrayListExtra(
            "multi_code_scan_info") ?: arrayListOf()
        // This branch covers both a missing extra and an empty list, because a missing extra has
        // already been replaced by an empty list.
        if (codeScanInfoList.isEmpty()) {
            Logger.error(TAG, "codeScanInfoList is null")
        }
        return codeScanInfoList
    }
}
