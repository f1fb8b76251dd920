/*
 * Sends taokouling strings to a cloud service and returns the replies. Every public method first
 * builds a JSON body through createRequestBody, tagged with a trigger scene and a category. It
 * then hands that body to a holder fetched from Koin and records success or failure through the
 * shared CaInfoHolder reporter. The batch methods send all strings in one request, while
 * requestTklOriginResult issues one concurrent request per string on the injected work scope.
 */
package com.huawei.taokoulingrule.analysis

import com.google.gson.Gson
import com.huawei.hag.abilitykit.proguard.CaDataHolder
import com.huawei.hag.abilitykit.proguard.CaInfoHolder
import com.huawei.hag.abilitykit.proguard.CaRequestHolder
import com.huawei.hag.abilitykit.proguard.HotWordsAnalysisResponse
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RuleHelperHolder
import com.huawei.hag.abilitykit.proguard.ShoppingItem
import com.huawei.hag.abilitykit.proguard.TaokoulingItem
import com.huawei.hag.abilitykit.proguard.TklResultItem
import app.report2.ReportBodyFactory
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

private const val TAG = "TklAnalyzer"

/**
 * 淘口令分析器
 */
class TklAnalyzer: KoinComponent {
    /**
     * Injected work scope, used only by requestTklOriginResult; the async jobs started there are
     * children of this scope rather than of the caller's coroutine.
     */
    val scope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    /**
     * Resolved lazily on first use and shared by all methods to report whether each cloud request
     * returned a non-null response.
     */
    private val productRequestDataReporter: CaInfoHolder by lazy {
        get()
    }

    private fun createRequestBody(triggerScene: String, category: String, tklList: List<String>): RequestBody {
        // Starts from the common report fields for this device's UUID, then adds the category, the
        // wrapped strings and the trigger scene; for example tklList [a, b] yields two
        // taokoulingList entries built by createTaokoulingItem, and an empty tklList still yields
        // a body with an empty taokoulingList.
        val requestBodyContent: MutableMap<String, Any> = ReportBodyFactory.create(OsInfoUtil.getUuid())
        requestBodyContent["category"] = category
        val taokoulingList: MutableList<TaokoulingItem> = mutableListOf()
        tklList.forEach {
            val item: TaokoulingItem = createTaokoulingItem(it)
            taokoulingList.add(item)
        }
        requestBodyContent["taokoulingList"] = taokoulingList
        requestBodyContent["triggerScene"] = triggerScene
        Logger.i(TAG, "getRequestBody triggerScene $triggerScene")
        // Gson serializes the whole map, including the TaokoulingItem objects, into the JSON
        // payload.
        return RequestBodyProviders.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(requestBodyContent)
        )
    }

    private fun createTaokoulingItem(it: String): TaokoulingItem {
        return TaokoulingItem("taobao", it)
    }

    /**
     * 请求热词卡片结果
     */
    suspend fun analyze(tklList: List<String>): HotWordsAnalysisResponse? {
        Logger.i(TAG, "requestForTklOriginResult")
        val ca = get<CaDataHolder>()

        val requestBody = createRequestBody("double", "productQuery", tklList)
        val response = ca.requestForCloudResultWithPki(requestBody)
        // A null reply is reported as a failure and passed on as null, so callers must handle the
        // missing response themselves.
        if (response == null) {
            productRequestDataReporter.reportResult(false)
            Logger.e(TAG, "requestForHotWordsCardResult response is empty.")
            return null
        }
        productRequestDataReporter.reportResult(true)
        return response
    }

    /**
     * 请求淘口令关联热词卡片结果
     */
    suspend fun analyzeHotWords(tklList: List<String>): List<ShoppingItem> {
        val ca = get<CaDataHolder>()
        val requestBody = createRequestBody("single", "productQuery", tklList)
        val response = ca.requestForCloudResultWithPki(requestBody)
        if (response == null) {
            Logger.e(TAG, "requestForHotWordsResult response is empty.")
            productRequestDataReporter.reportResult(false)
            // On failure the caller gets a one-element list holding a default ShoppingItem rather
            // than an empty list, so a non-empty result does not by itself mean success.
            return listOf(ShoppingItem())
        }
        productRequestDataReporter.reportResult(true)
        // Resolved only after a successful reply, and applied through the hot-words mapping.
        val requestHolder: CaRequestHolder by inject()
        return requestHolder.toHotWordsItems(response)
    }

    /**
     * 请求淘口令解析结果
     */
    suspend fun analyzeTaokouling(tklList: List<String>): List<ShoppingItem> {
        // Unlike the product queries, parsing goes through RuleHelperHolder with the
        // taoKouLingQuery category and the toTklItems mapping.
        val ca = get<RuleHelperHolder>()
        val requestBody = createRequestBody("single", "taoKouLingQuery", tklList)
        val response = ca.requestForCloudResultWithPki(requestBody)
        if (response == null) {
            Logger.e(TAG, "requestForTklAnalysisResult response is empty.")
            productRequestDataReporter.reportResult(false)
            return listOf(ShoppingItem())
        }
        productRequestDataReporter.reportResult(true)
        val requestHolder: CaRequestHolder by inject()
        return requestHolder.toTklItems(response)
    }

    /**
     * 请求淘口令原始结果，每个淘口令逐个独立请求并上报结果
     */
    suspend fun requestTklOriginResult(tklList: List<String>): List<TklResultItem?> {
        Logger.i(TAG, "requestForTklOriginResult")
        val wrapper = get<RuleHelperHolder>()
        // Starts one request per string concurrently; each body carries a one-element list, so
        // three strings mean three separate requests and three reports.
        val job = tklList.map {
                scope.async {
                    Logger.d(TAG, "request: $it")
                    val requestBody = createRequestBody(
                        "double", "taoKouLingQuery", listOf(it))
                    val result = wrapper.requestForCloudResultWithPki(requestBody)
                    productRequestDataReporter.reportResult(result != null)
                    result
                }
            }
        // awaitAll keeps input order, so result i belongs to tklList[i]; a failed request leaves
        // null in its slot, and an empty list returns an empty list without sending any request.
        return job.awaitAll()
    }
}
