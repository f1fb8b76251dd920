/*
 * Fetches card content synchronously through the download API created by HwNetWorkApi and reports
 * each attempt with its start time, the URL's base and the full URL. A success reports 0 and
 * returns the body. Any other outcome reports -1 and returns an empty string.
 */
package com.huawei.scanner.hwclassify.common

import android.os.Looper
import app.log.Logger
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.report.OpsReporterUtil
import com.huawei.scanner.networkmodule.network.HwDownloadApi
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import java.io.IOException

/**
 * 小艺卡片内容下载类
 *
 */
class CardDownloader {
    companion object {
        private const val TAG = "CardDownloader"

        private const val SUCCESS_CODE = 200

        private const val URL_PART_SIZE = 3

        private const val BASE_INDEX = 1
    }

    /**
     * 下载小艺卡片内容
     *
     * @param url 卡片地址
     * @return 内容
     */
    fun downloadCard(url: String): String {
        Logger.logInfo(TAG, "downloadCard")
        // submit.execute() blocks, so a call on the main thread returns at once, with no request
        // and no report.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.error(TAG, "call downloadCard at main thread, return empty result")
            return ""
        }

        val requestTime = System.currentTimeMillis()

        val regex = Regex("^(https://[\\w-\\.]+/)([\\w-\\./]+)$")
        val matchResult = regex.find(url)
        val baseUrl: String
        if (matchResult != null && matchResult.groupValues.size == URL_PART_SIZE) {
            baseUrl = matchResult.groupValues[BASE_INDEX]
        } else {
            baseUrl = ""
        }

        val downloadApi = HwNetWorkApi.createDownloadApi(HwDownloadApi::class.java)
        val submit = downloadApi?.download(url)

        try {
            val response: Response<String>? = submit?.execute()
            if (response != null && response.code == SUCCESS_CODE) {
                val content = response.body ?: ""
                Logger.logInfo(TAG, "content: $content")
                OpsReporterUtil.cardDownloadOpsReport(requestTime, baseUrl, "", url, 0)
                return content
            }
        } catch (e: IOException) {
            Logger.error(TAG, "get content error: ${e.message}")
        }
        OpsReporterUtil.cardDownloadOpsReport(requestTime, baseUrl, "", url, -1)
        return ""
    }
}
