/*
 * Sends one image-based shopping-assistant query to the hivision cloud endpoint and returns the
 * parsed result. doCloudRequest builds the request headers and the JSON body in parallel, then
 * hands both to the inherited PKI request flow, which relies on the requestForCloudResult and
 * isTokenExpired overrides here. The networking API object is cached in mutable fields and rebuilt
 * only when HwNetWorkApi says the cached one no longer fits.
 */
package com.huawei.ixbeto.shoppingsheetcontent.shoppingassistant.request

import android.graphics.Bitmap
import android.util.Base64
import app.host.router.HostFetchProxy
import app.log.Logger
import app.shopping.state.api.ShoppingAssistantApi
import app.shopping.state.api.ShoppingAssistantRequestBody
import app.util.FlagUtils
import com.google.gson.Gson
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import com.huawei.scanner.shopcommonmodule.bean.ShoppingAssistantResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.koin.core.component.KoinComponent

class ShoppingAssistantApiWrapper : HwCloudRequestPkiWrapper<ShoppingAssistantResult, RequestBody>(), KoinComponent {
    /**
     * Together with lastApiUrl, this is passed to HwNetWorkApi.isNeedCreateNetWork to decide
     * whether api can be reused.
     */
    private var lastApiCreateTime: Long = 0L
    private var lastApiUrl: String? = null
    private var api: ShoppingAssistantApi? = null
    /**
     * SupervisorJob keeps a failure in one async child from cancelling its sibling through the
     * scope, while awaitAll still rethrows that failure to the caller.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val tag: String = "ShoppingAssistantApiWrapper"

    override val requestHeadKey: String = "hivision_head"

    suspend fun doCloudRequest(bitmap: Bitmap?): ShoppingAssistantResult {
        val finalResult = listOf(
            scope.async {
                getHeadMap()
            },
            scope.async {
                buildRequestBody(bitmap)
            }
        ).awaitAll()

        // Casting by index relies on awaitAll returning results in list order, so the header task
        // must stay first and the body task second.
        val headMap = finalResult[0] as Map<String, String>
        val body = finalResult[1] as RequestBody

        // A null from the PKI flow becomes an all-null result with error code 0 instead of
        // propagating null.
        return requestForCloudResultWithPki(body, headMap) ?:
        ShoppingAssistantResult(null, null, null, null, null, null, 0)
    }

    private fun buildRequestBody(bitmap: Bitmap?): RequestBody {
        val requestBody = ShoppingAssistantRequestBody()
        // An empty or null bitmap leaves photo unset, so the body is still sent, just without an
        // image.
        if (!BitmapUtil.isEmptyBitmap(bitmap)) {
            val photoByteArray = ImageUtils.getLimitedSizeImage(bitmap, 215, 75)
            // NO_WRAP keeps the Base64 text free of line breaks, so it fits in a single JSON
            // string value.
            val base64String = Base64.encodeToString(photoByteArray, Base64.NO_WRAP)
            requestBody.photo = base64String
        }
        if (CustomConfigurationUtil.isChineseZone() && FlagUtils.isLegacyMode()) {
            requestBody.traceId
            Logger.debug("ShoppingAssistantApiWrapper", "traceId: ${requestBody.traceId}")
        }
        val jsonBean = Gson().toJson(requestBody)
        return RequestBodyProviders.create(
            MediaType.parse("application/json; charset=utf-8"), jsonBean)
    }

    override fun isTokenExpired(result: ShoppingAssistantResult): Boolean {
        return result.isTokenExpired()
    }

    override suspend fun requestForCloudResult(headMap: Map<String, String>, requestBody: RequestBody):
            Response<ShoppingAssistantResult>? {
        val url = "https://" + HostFetchProxy.getHivisionHost("/hivision/api/shopAssistant/query")
        // The API is rebuilt only when HwNetWorkApi judges from the last creation time and URL
        // that it must be, which avoids recreating it on every request.
        if (HwNetWorkApi.isNeedCreateNetWork(lastApiCreateTime, lastApiUrl, url)) {
            Logger.logInfo("ShoppingAssistantApiWrapper", "performance createApi")
            api = HwNetWorkApi.createApi(ShoppingAssistantApi::class.java, url)
            lastApiCreateTime = System.currentTimeMillis()
            lastApiUrl = url
        }
        Logger.logInfo("ShoppingAssistantApiWrapper", "Landmark Level Enter: postShoppingAssistantService")
        // If api is still null, the safe calls short-circuit and the method returns null to the
        // PKI flow.
        val response = api?.queryAssistant(headMap, requestBody)
        return response?.execute()
    }
}
