/*
 * Requests picture translation results. It looks up the base URL in host configuration, lets the
 * inherited YouDaoRequest build or reuse an API for that URL, and then posts the given parameter
 * map. It returns the raw Response, or null when no API instance exists.
 */
package com.huawei.scanner.translatepicmodule.request

import app.log.Logger
import com.huawei.scanner.basicmodule.util.business.ThirdPartyHostUtil
import com.huawei.scanner.translatepicmodule.util.network.bean.YouDaoTranslateResult
import com.huawei.scanner.translatepicmodule.util.network.httpapi.YouDaoPictureTranslateApi
import retrofit2.Response

/**
 * 请求YouDao识别的结果
 *
 */
class YouDaoPictureResultRequest : YouDaoRequest<YouDaoPictureTranslateApi>() {
    companion object {
        private const val TAG = "YouDaoPictureResultRequest"
    }

    /**
     * 获取网络翻译相关的参数并进行网络请求
     *
     */
    suspend fun requestYouDaoTranslateResult(paramMap: Map<String, String>): Response<YouDaoTranslateResult>? {
        Logger.info(TAG, "requestYouDaoTranslateResult")
        // The URL comes from the "youdao_base" entry of "youdao_server.json". The API is only
        // rebuilt when NetWorkApi decides the cached one must be replaced.
        createYouDaoNetWorkRequest(
            ThirdPartyHostUtil.getValue(
                "youdao_base",
                "youdao_server.json"
            ), YouDaoPictureTranslateApi::class.java
        )

        // Returns null if no API instance has been created yet.
        val youDaoTranslateApi = youDaoRequestApi ?: return null

        return youDaoTranslateApi.postYouDaoTranslateResult(paramMap)
    }
}
