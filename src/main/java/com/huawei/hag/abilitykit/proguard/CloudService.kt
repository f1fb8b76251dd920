package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * Asks the HiVision server for the Read later white list (ReadLaterRequest), signed with the
 * device's PKI token.
 */
class CloudService : HwCloudRequestPkiWrapper<CloudResponse, RequestBody>() {
    override val tag: String = "ReadLaterCloudService"

    override val requestHeadKey: String
        get() = "hivision_head"

    override suspend fun requestForCloudResult(heads: Map<String, String>, requestParam: RequestBody): Response<CloudResponse>? {
        val host = HostFetchProxy.getHivisionHost(PATH)
        return HwNetWorkApi.createApi(Api::class.java, "https://$host")?.query(heads, requestParam)?.execute()
    }

    override fun isTokenExpired(data: CloudResponse): Boolean = data.isTokenExpired()

    interface Api {
        @POST(PATH)
        fun query(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Submit<CloudResponse>
    }

    companion object {
        const val PATH = "/hivision/api/readLater/whiteList"
    }
}
