package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy
import com.huawei.hms.network.httpclient.Response
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.CloudTranslateResult
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TranslateRequestInfo
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * Asks the HiVision server to translate a text (the query, its language and the target language),
 * signed with the device's PKI token; null when the server can't be reached.
 */
class CloudTranslateService : HwCloudRequestPkiWrapper<CloudTranslateResult, TranslateRequestInfo>() {
    override val tag: String = "CloudTranslateService"

    override val requestHeadKey: String
        get() = "hivision_head"

    suspend fun translate(requestInfo: TranslateRequestInfo): CloudTranslateResult? =
        requestForCloudResultWithPki(requestInfo)

    override suspend fun requestForCloudResult(
        heads: Map<String, String>,
        requestParam: TranslateRequestInfo
    ): Response<CloudTranslateResult>? {
        val host = HostFetchProxy.getHivisionHost(PATH)
        return HwNetWorkApi.createApi(Api::class.java, "https://$host")?.translate(heads, requestParam)?.execute()
    }

    override fun isTokenExpired(data: CloudTranslateResult): Boolean = data.isTokenExpired()

    override fun getOperationReportType(): String = "text_translate"

    interface Api {
        @POST(PATH)
        fun translate(@HeaderMap headers: Map<String, String>, @Body body: TranslateRequestInfo): Submit<CloudTranslateResult>
    }

    companion object {
        const val PATH = "/hivision/api/ability/text/translation"
    }
}
