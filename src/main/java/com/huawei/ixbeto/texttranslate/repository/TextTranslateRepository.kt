/*
 * Fetches a translation for a piece of text from a cloud service and wraps the outcome as a
 * success or failure result. It reuses the last valid answer when the same request is asked again.
 * Each call checks the network first, then cuts the query to a length limit and fills any empty
 * language codes from the language model's defaults. It compares these final values with the
 * stored request. On a miss, both cache fields are cleared, the request runs on the IO dispatcher
 * under a timeout, and the cache is refilled only from a valid response.
 */
package com.huawei.ixbeto.texttranslate.repository

import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.hag.abilitykit.proguard.BaseRepository
import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import app.language.LanguageSettings
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RequestResult
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.ixbeto.texttranslate.cloudrequest.api.CloudTranslateRequest
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TranslateRequestInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class TextTranslateRepository : BaseRepository() {
    private val languageModel by lazy { LanguageModel(LanguageRepository(), LanguageSettings()) }
    private val request by lazy { CloudTranslateRequest() }
    /**
     * Set only together with lastTranslateResult, after a valid response; a cache hit needs both
     * to be non-null.
     */
    private var lastRequestInfo: TranslateRequestInfo? = null
    private var lastTranslateResult: Pair<TranslateRequestInfo, TextTranslateResult>? = null

    suspend fun requestTranslateResult(
        queryContent: String,
        originLanguage: String,
        targetLanguage: String
    ): RequestResult<TextTranslateResult> {
        Logger.info(TAG, "requestTranslateResult start")
        if (!NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())) {
            Logger.info(TAG, "Network unavailable")
            return RequestResult.Failure(NetworkInvalidException())
        }
        var result: RequestResult<TextTranslateResult>
        // A 6000-character query keeps its first 5000 characters, and the cache check and the
        // request both use this cut text.
        val queryString = if (queryContent.length > QUERY_LENGTH_LIMIT) {
            queryContent.subSequence(0, QUERY_LENGTH_LIMIT).toString()
        } else queryContent
        val queryOriginFinal = if (originLanguage.isEmpty()) {
            Logger.info(TAG, "origin language is Empty, using default")
            languageModel.getDefaultOriginLanguage()
        } else originLanguage
        val queryTargetFinal =
            if (targetLanguage.isEmpty()) {
                Logger.info(TAG, "target language is Empty, using default")
                languageModel.getDefaultTargetLanguage()
            } else targetLanguage
        val lastRequestInformation = lastRequestInfo
        val lastTranslation = lastTranslateResult?.second
        // The check uses the final values, so an empty origin code and the explicit default code
        // match the same cached entry.
        if (lastTranslation != null && lastRequestInformation != null && lastRequestInformation.run { this.queryContent == queryString && queryOriginFinal == this.originLanguage && queryTargetFinal == this.targetLanguage }) {
            Logger.info(TAG, "same request as last, use cache")
            result = RequestResult.Success(lastTranslation)
        } else {
            // Clearing before the call means a failed request leaves no cache, so the next
            // identical call goes to the cloud again.
            lastRequestInfo = null
            lastTranslateResult = null
            val requestInfo =
                TranslateRequestInfo(
                    queryString,
                    queryOriginFinal,
                    queryTargetFinal
                )
            val requestTranslateResult =
                withContext(Dispatchers.IO) {
                    // After 5000 ms withTimeout throws a cancellation exception instead of
                    // returning, so a timeout leaves this method as an exception, not as a
                    // Failure.
                    withTimeout(REQUEST_TIMEOUT_MS) {
                        request.requestForTranslateResult(
                            requestInfo
                        )
                    }
                }
            Logger.info(TAG, "requestTranslateResult end")
            // A null or invalid response becomes a ResultInvalidException failure and is not
            // cached.
            result = if (requestTranslateResult != null && requestTranslateResult.isValid()) {
                lastRequestInfo = requestInfo
                lastTranslateResult = Pair(requestInfo, requestTranslateResult)
                RequestResult.Success(requestTranslateResult)
            } else RequestResult.Failure(ResultInvalidException())
        }
        return result
    }

    companion object {
        private const val TAG = "TextTranslateRepository"
        private const val QUERY_LENGTH_LIMIT = 5000
        private const val REQUEST_TIMEOUT_MS = 5000L
    }
}
