package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * The share-code and hot-word rule query with PKI signing, to the HiVision cloud.
 */
class CloudRequestService : HwCloudRequestPkiWrapper<RuleResponse, RequestBody>() {
    override val requestHeadKey: String = "hivision_head"

    override val tag: String = "CloudRequestService"

    override suspend fun requestForCloudResult(heads: Map<String, String>, requestParam: RequestBody): Response<RuleResponse>? {
        return HwNetWorkApi.createApi(ProductQueryApi::class.java, "https://" + HostFetchProxy.getHivisionHost(
            ProductQueryApi.PATH))?.queryRules(heads, requestParam)?.execute()
    }

    override fun isTokenExpired(data: RuleResponse): Boolean = data.isTokenExpired()
}
