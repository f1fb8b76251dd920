/*
 * Obtains a PKI token from the HuaShan cloud. It resolves the host and sends a JSON body with the
 * certificates and the current time, using headers that carry no PKI token. The reply is handed to
 * HuaShanPkiTokenResultConverter. Each failure path shown (blank host, missing or unsuccessful
 * response, thrown exception) returns an empty PkiTokenResult instead of null.
 */
package com.huawei.ixbeto.pkimodule.request.huashan

import com.huawei.ixbeto.pkimodule.request.CloudPkiTokenRequest
import com.huawei.ixbeto.pkimodule.request.CloudRequestHead
import com.huawei.ixbeto.pkimodule.request.PkiRequestInfo
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import app.log.Logger
import app.host.token.PkiTokenResult
import app.host.router.HostFetchProxy
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException

class HuaShanCloudPkiTokenRequest(private val requestHead: CloudRequestHead) : CloudPkiTokenRequest, KoinComponent {
    override suspend fun requestForPkiToken(pkiRequestInfo: PkiRequestInfo): PkiTokenResult? {
        // The host is looked up by the same API path that the POST targets.
        val hostName = HostFetchProxy.getHuaShanHost(HuaShanCloudPkiTokenRequestApi.PATH)
        if (hostName.isBlank()) {
            Logger.error(TAG, "HuaShanCloudPkiTokenRequest hostName invalid")
            return PkiTokenResult()
        }
        val path = SERVER_PREFIX_URL + hostName
        // The PKI token is what this request fetches, so the header without it is used.
        val headerMap = requestHead.getRequestHeadWithoutPkiToken()
        val requestBodyJson = JSONObject().apply {
            put(KEY_CERT, pkiRequestInfo.certs)
            put(KEY_TIME, System.currentTimeMillis())
        }.toString()
        val body = RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), requestBodyJson)
        val api = HwNetWorkApi.createApi(HuaShanCloudPkiTokenRequestApi::class.java, path)
        try {
            // execute() runs the call synchronously inside this suspend function. A null api from
            // createApi is treated the same as an unsuccessful response.
            val response = api?.requestForPkiToken(headerMap, body)?.execute()
            if (response == null || !response.isSuccessful) {
                Logger.logInfo(TAG, "requestForPkiToken fail")
                return PkiTokenResult()
            }
            // The converter is only resolved from Koin once a successful response exists.
            val converter: HuaShanPkiTokenResultConverter by inject()
            // The host is passed along so the result records which host the token belongs to.
            return converter.convertCloudResultToDeviceResult(response.body, hostName)
        } catch (e: IOException) {
            Logger.error(TAG, "requestForPkiToken IOException:")
        } catch (e: Exception) {
            Logger.error(TAG, "requestForPkiToken Exception")
        }
        return PkiTokenResult()
    }

    companion object {
        private const val TAG = "HuaShanCloudPkiTokenRequest"
        private const val KEY_CERT = "cert"
        private const val KEY_TIME = "time"
        private const val SERVER_PREFIX_URL = "https://"
    }
}
