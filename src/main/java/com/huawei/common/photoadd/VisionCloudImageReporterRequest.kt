/*
 * Posts a field map as JSON to the cloud userData/add endpoint through the inherited PKI request
 * wrapper. doHttpRequest launches requestForCloudResultWithPki on a UI coroutine scope, and the
 * outcome is only logged. The overrides below give the wrapper its network call, token-expiry
 * check, tag and header key.
 */
package com.huawei.common.photoadd

import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.bean.BasicResultBean
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

import app.host.router.HostFetchProxy
import app.log.Logger
import app.report2.BasicResultApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import javax.inject.Inject

import org.koin.core.component.inject
import org.koin.core.qualifier.named

class VisionCloudImageReporterRequest @Inject constructor() :
    HwCloudRequestPkiWrapper<BasicResultBean, Map<String, Any>>() {

    companion object {
        private const val TAG = "VisionCloudImageReporterRequest"
        private const val REQUEST_HEAD_KEY = "hivision_head"
    }

    /**
     * Koin resolves this lazily on first use, so the Coroutine_Scope_Ui binding must exist before
     * doHttpRequest runs.
     */
    val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    fun doHttpRequest(bodyMap: Map<String, Any>) {
        Logger.logInfo(TAG, "doHttpRequest")
        // This returns at once, and the caller never sees the result.
        uiScope.launch {
            val result = requestForCloudResultWithPki(bodyMap)
            if (result != null) {
                Logger.logInfo(TAG, "success")
            } else {
                Logger.logError(TAG, "fail: $responseMsg")
            }
        }
    }

    override suspend fun requestForCloudResult(headMap: Map<String, String>, bodyMap: Map<String, Any>): Response<BasicResultBean>? {
        // The host is looked up on each call. A null from any step in the ?. chain yields null
        // instead of a response.
        return HwNetWorkApi.createApi(BasicResultApi::class.java,"https://${HostFetchProxy.getHivisionHost("userData/add")}/hivision/api/domesticv1/")?.postJson("userData", "add", headMap.toMutableMap(), bodyMap)?.execute()
    }

    override fun isTokenExpired(result: BasicResultBean): Boolean {
        return result.isResultTokenError()
    }

    override val tag: String
        get() = TAG

    override val requestHeadKey: String
        get() = REQUEST_HEAD_KEY
}
