package com.huawei.scanner.qrcodemodule.view

import org.json.JSONException

/**
 * 多码结果大数据回调接口
 *
 */
interface CodeSelectBigDataReporter {
    /**
     * 多码识别大数据上报
     *
     * @param codeNum
     */
    @Throws(JSONException::class)
    fun reportMultiCodeDetected(codeNum: Int)

    /**
     * 多码点击大数据上报
     *
     * @param codeNum
     */
    fun reportCodeClicked(codeNum: Int)
}
