package com.huawei.hag.abilitykit.proguard

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.POST

/**
 * REST interface of the NLP cloud's short text analysis.
 */
interface NlpCloudApi {
    @POST(PATH_SHORT_ANALYZE)
    fun shortAnalyze(@HeaderMap params: Map<String, String>, @Body body: RequestBody): Submit<NlpCloudResult>

    companion object {
        const val PATH_SHORT_ANALYZE = "nlu/shortAnalyze"
    }
}
