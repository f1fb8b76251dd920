/*
 * Requests a PKI token from the cloud over Retrofit. requestForPkiToken resolves a host for the
 * API path and prefixes it with the scheme. It sends headers from the injected CloudRequestHead
 * and a body built by getBodyMap through HiVisionCloudPkiTokenRequestApi. A successful response
 * goes, with the host, to a converter fetched from Koin. A blank host, a failed or missing
 * response, or any caught exception returns a default PkiTokenResult instead.
 */
package com.huawei.hitouch.pkimodule.request.vision

import app.log.Logger
import app.host.router.HostFetchProxy
import app.host.token.PkiTokenResult
import com.huawei.ixbeto.pkimodule.request.CloudPkiTokenRequest
import com.huawei.ixbeto.pkimodule.request.CloudRequestHead
import com.huawei.ixbeto.pkimodule.request.PkiRequestInfo
import com.huawei.ixbeto.pkimodule.request.vision.HiVisionPkiTokenResultConverter
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.networkmodule.network.NetWorkApi

import java.io.IOException
import java.util.HashMap

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 类描述：海马一框提请求PKI Token
 */
class HiVisionCloudPkiTokenRequest(private val requestHead: CloudRequestHead) :
    CloudPkiTokenRequest, KoinComponent {
    companion object {
        private const val TAG = "HiVisionCloudPkiTokenRequest"
        private const val KEY_CATEGORY = "category"
        private const val KEY_CERTS = "certs"
        private const val PKI_CATEGORY = "pkiTokenQuery"
        private const val SERVER_PREFIX_URL = "https://"
    }

    override suspend fun requestForPkiToken(info: PkiRequestInfo): PkiTokenResult {
        val host = HostFetchProxy.getHivisionHost(HiVisionCloudPkiTokenRequestApi.PATH)
        // A blank host would leave a URL of only the scheme, so the request stops here with a
        // default result.
        if (host.isBlank()) {
            Logger.error(TAG, "requestForPkiToken host invalid: $host")
            return PkiTokenResult()
        }
        val url = SERVER_PREFIX_URL + host
        val head = requestHead.getRequestHeadWithoutPkiToken()
        val body = getBodyMap(info)
        val api = NetWorkApi.createApi(HiVisionCloudPkiTokenRequestApi::class.java, url)
        try {
            // If createApi returned null, response stays null, the success check is false and the
            // else branch returns a default result.
            val response = api?.requestForPkiToken(head, body)
            return if (response?.isSuccessful == true) {
                // The converter is resolved from Koin lazily, only on the success path.
                val converter: HiVisionPkiTokenResultConverter by inject()
                converter.convertCloudResultToDeviceResult(response.body(), host)
            } else {
                Logger.error(TAG, "requestForPkiToken fail: ${response?.code()}, ${response?.message()}")
                PkiTokenResult()
            }
        } catch (exception: IOException) {
            // Both catch blocks only log and fall through to the default result returned below.
            Logger.error(TAG, "requestForPkiToken IOException: ${exception.message}")
        } catch (exception: Exception) {
            Logger.error(TAG, "requestForPkiToken Exception")
        }
        return PkiTokenResult()
    }

    /**
     * Shared OS parameters are added first, so category and certs overwrite any same-named keys
     * that setPara put in the map.
     */
    private fun getBodyMap(info: PkiRequestInfo): MutableMap<String, String> {
        val body = HashMap<String, String>()
        // 添加body公共参数
        OsInfoUtil.setPara(body)
        body[KEY_CATEGORY] = PKI_CATEGORY
        body[KEY_CERTS] = info.certs
        return body
    }
}
