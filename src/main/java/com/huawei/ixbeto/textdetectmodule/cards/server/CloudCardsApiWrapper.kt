/*
 * Sends cloud card search requests through the PKI request base class.
 * createCloudCardsAcquirerCall wraps a JSON string as a UTF-8 JSON RequestBody and passes it to
 * requestForCloudResultWithPki. The overrides give the base class the log tag, the header key, the
 * token-expiry check and the raw network call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import app.host.router.HostFetchProxy
import org.koin.core.component.KoinComponent

class CloudCardsApiWrapper : HwCloudRequestPkiWrapper<CloudCardResult,RequestBody>(), KoinComponent {

    companion object {
        private const val TAG = "CloudCardsApiWrapper"

        private const val CONTENT_TYPE = "application/json; charset=utf-8"
    }

    override suspend fun requestForCloudResult(headers: Map<String, String>, body: RequestBody): Response<CloudCardResult>? {
        // The host is resolved from the request path
        return HwNetWorkApi.createApi(CloudCardsApi::class.java, "https://" + HostFetchProxy.getHivisionHost(
                CloudCardsApi.PATH_GET_HIVISION_CLOUD_CARD))?.getHiVisionCloudCards(headers, body)?.execute()
    }

    override val tag: String = TAG

    override val requestHeadKey: String = "hivision_head"

    /**
     * Whether the token has expired is decided by the returned CloudCardResult itself.
     */
    override fun isTokenExpired(result: CloudCardResult) :Boolean {
        return result.isTokenExpired()
    }

    suspend fun createCloudCardsAcquirerCall(body: String): CloudCardResult? {
        val requestBody: RequestBody = RequestBodyProviders.create(
            MediaType.parse(CONTENT_TYPE),
            body
        )
        return requestForCloudResultWithPki(requestBody)
    }

}
