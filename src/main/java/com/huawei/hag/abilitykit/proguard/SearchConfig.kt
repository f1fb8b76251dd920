package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * The NLP request with PKI signing: the text's analysis request goes with the signed heads to the
 * NLP cloud.
 */
class SearchConfig : HwCloudRequestPkiWrapper<NlpCloudResult, RequestBody>() {
    override val requestHeadKey: String = "hivision_head"

    override val tag: String = "SearchConfig"

    override suspend fun requestForCloudResult(heads: Map<String, String>, requestParam: RequestBody): Response<NlpCloudResult>? {
        return HwNetWorkApi.createApi(NlpCloudApi::class.java, "https://" + HostFetchProxy.getHivisionHost(
            "/" + NlpCloudApi.PATH_SHORT_ANALYZE))?.shortAnalyze(heads, requestParam)?.execute()
    }

    override fun isTokenExpired(data: NlpCloudResult): Boolean = false
}
