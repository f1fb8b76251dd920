/*
 * Sends short text to a cloud NLP service for entity analysis and returns the result as a JSON
 * string, or null. Two entry points share a private body builder. One wraps the text in a JSON
 * object with device, locale and entity-policy fields and sends it through SearchConfig's PKI
 * call. The other posts the text unchanged to an NlpCloudApi built from a registry base URL,
 * adding common query parameters. Empty content yields no body, so neither path calls the network.
 */
package com.huawei.ixbeto.nlpabilitymodule

import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpCloudApi
import com.huawei.hag.abilitykit.proguard.SearchConfig
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import java.time.Clock
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * nlp cloud interaction
 *
 */
class NlpCloudHelper : KoinComponent {
    private val reporter: OperationReporter by inject()
    /**
     * A new map is built on each call, so the time value reflects the moment of the request; only
     * the Honor request sends these parameters.
     */
    private fun commonParams() = mutableMapOf<String, String>().apply {
        put("DeviceID", DeviceIdUtil.getDeviceId())
        put("timeZone", OsInfoUtil.getTimeZone())
        put("time", OsInfoUtil.getTime())
        put("appVer", OsInfoUtil.getAppVersionName())
        put("language", OsInfoUtil.getLanguage())
    }

    /**
     * 文本请求pki，返回云侧结果
     */
    suspend fun doShortAnalyze(content: String): String? {
        Logger.info("NlpCloudHelper", "requestNlpEntity")
        val start = Clock.systemUTC().millis()
        val searchConfig = get<SearchConfig>()
        // A null body from empty content skips the cloud call, and the method returns null.
        val cloudResult = requestBody(content, false)?.let {
            searchConfig.requestForCloudResultWithPki(it)
        }
        val result = cloudResult?.jsonResult()?.toString()
        Logger.info("NlpCloudHelper", "requestNlpEntity finished ${Clock.systemUTC().millis() - start}")
        return result
    }

    /**
     * Short text analysis through the cloud api at the configured base url
     */
    suspend fun doShortAnalyzeForHonor(content: String): String? {
        Logger.info("NlpCloudHelper", "requestShortAnalyzeForHonor")
        // The registry is resolved through Koin on each call rather than held as a field.
        val cardTypeRegistry : CardTypeRegistry by inject()
        val baseUrl = cardTypeRegistry.baseUrl()
        // No API can be built without a base URL, so the method returns before any body is made.
        if (baseUrl.isEmpty()) {
            Logger.info("NlpCloudHelper", "baseUrl is empty.")
            return null
        }
        val requestBody = requestBody(content, true)
        val nlpCloudApi = HwNetWorkApi.createApi(NlpCloudApi::class.java, baseUrl)
        return try {
            val reqTimeBegin = System.currentTimeMillis()
            val response = requestBody?.let {
                // If createApi returns null, the response stays null: timing is still reported, no
                // error code is sent, and the result is null.
                nlpCloudApi?.shortAnalyze(commonParams(), it)?.execute()
            }
            val reqTimeDiff = System.currentTimeMillis() - reqTimeBegin
            reporter.reportStepTimeRequired(
                    "nlu_cloud", reqTimeDiff)
            val statusCode = response?.code
            // A missing response reports nothing; a code such as 500 is reported as "500", yet any
            // body that came back is still parsed.
            if (statusCode != null && statusCode != 200) {
                reporter.reportHttpOrSdkErrorCode(
                        "nlu_cloud", statusCode.toString())
            }
            val body = response?.body
            val entityResult = body?.entityResult()
            entityResult?.toString()
        } catch (e: Exception) {
            Logger.error("NlpCloudHelper", "getNlpProcessResult throw exception.")
            // Every exception is reported under the fixed code "400", whatever its cause.
            reporter.reportHttpOrSdkErrorCode(
                    "nlu_cloud",
                    "400"
            )
            null
        }
    }

    private fun buildRequestJson(content: String, isHonor: Boolean): String {
        // Honor content passes through untouched and must already be the complete request body.
        if (isHonor) {
            return content
        }
        // The content must be a JSON object string; otherwise JSONObject throws, and
        // doShortAnalyze does not catch it.
        val requestJson = JSONObject(content)
        requestJson.put("category", "shortTextAnalyze")
        requestJson.put("deviceId", DeviceIdUtil.getDeviceId())
        requestJson.put("timeZone", OsInfoUtil.getTimeZone())
        requestJson.put("time", OsInfoUtil.getTime())
        requestJson.put("language", OsInfoUtil.getLanguage())
        // Limits the analysis to the listed entity types, separated by pipes.
        requestJson.put(
            "modulePolicy",
                "ENTITY.LOCATION|ENTITY.TIME|ENTITY.HOT_GOODS|ENTITY.EXPRESS_NUMBER|"
                        + "ENTITY.URL|ENTITY.EMAIL|ENTITY.PHONE_NUMBER"
        )
        return requestJson.toString()
    }

    private fun requestBody(content: String, isHonor: Boolean): RequestBody? {
        if (content.isEmpty()) {
            Logger.info("NlpCloudHelper", "requestBodyContent is empty.")
            return null
        }
        // buildRequestJson already returns Honor content as it is, so this check only skips that
        // call.
        val requestBodyContent =
                if (isHonor) content else buildRequestJson(content, isHonor)
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        return RequestBodyProviders.create(mediaType, requestBodyContent)
    }
}
