package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * The share-code query with PKI signing, to the HiVision cloud.
 */
class RuleHelperHolder : HwCloudRequestPkiWrapper<TklResultItem, RequestBody>() {
    override val requestHeadKey: String = "hivision_head"

    override val tag: String = "RuleHelperHolder"

    override suspend fun requestForCloudResult(heads: Map<String, String>, requestParam: RequestBody): Response<TklResultItem>? {
        return HwNetWorkApi.createApi(ProductQueryApi::class.java, "https://" + HostFetchProxy.getHivisionHost(
            ProductQueryApi.PATH))?.queryTaokouling(heads, requestParam)?.execute()
    }

    override fun isTokenExpired(data: TklResultItem): Boolean = data.isTokenExpired()
}
