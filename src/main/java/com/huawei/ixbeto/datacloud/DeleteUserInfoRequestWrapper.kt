/*
 * Sends a user-data deletion request to the cloud from the UI coroutine scope and reports the
 * outcome to a ReaderCallback. requestCloudDeleteUserInfo passes the body to the inherited
 * requestForCloudResultWithPki. The overrides below supply the HTTP call, the token-expiry check,
 * a tag and a header key.
 */
package com.huawei.ixbeto.datacloud

import app.host.router.HostFetchProxy
import com.huawei.hag.abilitykit.proguard.DeleteUserInfoApi
import com.huawei.ixbeto.casedeviceprojection.beans.DeleteUserInfoResultBean
import com.huawei.ixbeto.hitouchcommon.common.util.ReaderCallback
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteUserInfoRequestWrapper : HwCloudRequestPkiWrapper<DeleteUserInfoResultBean, RequestBody>(), KoinComponent {

    /**
     * Lazily injected on first use by the Coroutine_Scope_Ui qualifier, so Koin must define a
     * CoroutineScope under that name.
     */
    val uiScope by inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    fun requestCloudDeleteUserInfo(requestBody: RequestBody, callback: ReaderCallback<DeleteUserInfoResultBean>) = uiScope.launch {
        val optResult = requestForCloudResultWithPki(requestBody)
        if (optResult != null) {
            callback.onSuccess(optResult)
        } else {
            // A null result is reported as an error carrying the inherited responseMsg.
            callback.onError(Throwable(responseMsg))
        }
    }

    override suspend fun requestForCloudResult(headMap: Map<String, String>, body: RequestBody): Response<DeleteUserInfoResultBean>? {
        val deleteUserInfoUrl = HostFetchProxy.getHivisionHost("/hivision/api/ixbeToDataDelete")
        return HwNetWorkApi.createApi(DeleteUserInfoApi::class.java, "https://" + deleteUserInfoUrl)?.deleteUserInfo(headMap, body)?.execute()
    }

    override fun isTokenExpired(result: DeleteUserInfoResultBean): Boolean = result.isTokenExpired()

    override val tag: String = "DeleteUserInfoRequestWrapper"

    override val requestHeadKey: String
        get() = "hivision_head"
}
