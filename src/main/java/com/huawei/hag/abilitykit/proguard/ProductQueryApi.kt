package com.huawei.hag.abilitykit.proguard

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.POST

/**
 * REST interface of the HiVision product query: share codes, hot words and their rules, told
 * apart by the body's category.
 */
interface ProductQueryApi {
    @POST(PATH)
    fun queryHotWords(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Submit<HotWordsAnalysisResponse>

    @POST(PATH)
    fun queryTaokouling(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Submit<TklResultItem>

    @POST(PATH)
    fun queryRules(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Submit<RuleResponse>

    companion object {
        const val PATH = "/hivision/api/productQuery"
    }
}
