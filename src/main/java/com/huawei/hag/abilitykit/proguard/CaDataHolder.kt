package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * The hot-word product query with PKI signing, to the HiVision cloud.
 */
class CaDataHolder : HwCloudRequestPkiWrapper<HotWordsAnalysisResponse, RequestBody>() {
    override val requestHeadKey: String = "hivision_head"

    override val tag: String = "CaDataHolder"

    override suspend fun requestForCloudResult(heads: Map<String, String>, requestParam: RequestBody): Response<HotWordsAnalysisResponse>? {
        return HwNetWorkApi.createApi(ProductQueryApi::class.java, "https://" + HostFetchProxy.getHivisionHost(
            ProductQueryApi.PATH))?.queryHotWords(heads, requestParam)?.execute()
    }

    override fun isTokenExpired(data: HotWordsAnalysisResponse): Boolean = data.isTokenExpired()
}
