/*
 * Fetches a PKI token from the cloud. It POSTs the certs as JSON, with the device header that
 * carries no token, to IxbeToCloudPkiTokenRequestApi at ServerConstants' base URL. A successful
 * HTTP response is turned into the device result by a converter taken from Koin. A blank base URL,
 * a null API, a non-success response or any exception each yield an empty a_2().
 */
package com.huawei.hitouch.pkimodule.request.touch

import com.huawei.hitouch.hitouchcommon.common.constants.ServerConstants
import com.huawei.hitouch.pkimodule.a.a_2
import com.huawei.hitouch.pkimodule.request.CloudPkiTokenRequest
import com.huawei.hitouch.pkimodule.request.CloudRequestHead
import com.huawei.hitouch.pkimodule.request.PkiRequestInfo
import com.huawei.scanner.networkmodule.network.NetWorkApi

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject
import org.koin.core.KoinComponent

/**
 * token请求类
 */
class IxbeToCloudPkiTokenRequest(private val requestHead: CloudRequestHead) : CloudPkiTokenRequest, KoinComponent {

    companion object {
        private const val TAG = "IxbeToCloudPkiTokenRequest"
    }

    override suspend fun requestForPkiToken(info: PkiRequestInfo): a_2 {
        val baseUrl = ServerConstants.getBaseUrl()
        if (baseUrl.isBlank()) {
            com.huawei.base.b.a_2.error(TAG, "requestForPkiToken baseUrl invalid: $baseUrl")
            return a_2()
        }
        // This call is the one that obtains the token, so it uses the header without a PKI token.
        val head = requestHead.getRequestHeadWithoutPkiToken()
        // The body has the form {"certs": info.certs}.
        val content = JSONObject().put("certs", info.certs).toString()
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)

        val api = NetWorkApi.createApi(IxbeToCloudPkiTokenRequestApi::class.java, baseUrl)
        return try {
            // If createApi returns null, response is null. The else branch then logs "null, null"
            // and returns an empty result.
            val response = api?.requestForPkiToken(head, requestBody)
            return if (response?.isSuccessful == true) {
                val converter: IxbeToPkiTokenResultConverter =
                    getKoin().rootScope.get(IxbeToPkiTokenResultConverter::class, null, null)
                converter.convertCloudResultToDeviceResult(response.body(),
                    com.huawei.hitouch.pkimodule.a_2.bAr.eS(baseUrl))
            } else {
                com.huawei.base.b.a_2.info(TAG, "requestForPkiToken fail: ${response?.code()}, ${response?.message()}")
                a_2()
            }
        } catch (e: IOException) {
            com.huawei.base.b.a_2.error(TAG, "requestForPkiToken IOException: ${e.message}")
            a_2()
        } catch (e: Exception) {
            com.huawei.base.b.a_2.error(TAG, "requestForPkiToken Exception")
            a_2()
        }
    }

}
