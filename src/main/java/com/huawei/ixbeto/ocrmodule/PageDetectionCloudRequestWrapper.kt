/*
 * Sends a page image to a cloud page-parse endpoint and returns the parsed response.
 * doCloudRequest builds the header map and JSON body concurrently, then passes both to the
 * inherited requestForCloudResultWithPki; requestForCloudResult is the override that performs the
 * HTTP call. The API client is kept in fields and rebuilt only when HwNetWorkApi reports that a
 * new one is needed for the current URL. traceId is set as a side effect of building the body.
 */
package com.huawei.ixbeto.ocrmodule

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.Gson
import com.huawei.hag.abilitykit.proguard.ApiPathHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PageDetectionRequestBean
import com.huawei.hag.abilitykit.proguard.PageDetectionResponseBean
import com.huawei.hag.abilitykit.proguard.PageParseApi
import com.huawei.hag.abilitykit.proguard.RegionChecker
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.qq2
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class PageDetectionCloudRequestWrapper : HwCloudRequestPkiWrapper<PageDetectionResponseBean, RequestBody>(), KoinComponent {
    /**
     * pageParseApi, apiCreateTime and apiBaseUrl form one cached client state and are written
     * together in requestForCloudResult.
     */
    private var pageParseApi: PageParseApi? = null

    private var apiCreateTime: Long = 0

    private var apiBaseUrl: String? = null

    override val requestHeadKey = "hivision_head"

    /**
     * Assigned only in the region-gated branch of buildRequestBody, so it stays empty, or keeps
     * the previous request's value, when that branch is skipped.
     */
    var traceId = ""
        private set

    suspend fun doCloudRequest(bitmap: Bitmap?, imageWidth: Int, imageHeight: Int) = withContext(qq2.b()) {
        // Head map and request body are prepared concurrently, then awaited together
        val getHeadMapJob = async { getHeadMap() }
        val getRequestBodyJob = async { buildRequestBody(bitmap, imageWidth, imageHeight) }
        val results = listOf(getHeadMapJob, getRequestBodyJob).awaitAll()
        // These casts depend on awaitAll returning results in the same order as the input list, so
        // reordering the list breaks them.
        val headMap = results[0] as Map<String, String>
        val requestBody = results[1] as RequestBody
        // A null result becomes an all-null bean, so callers never receive null.
        requestForCloudResultWithPki(requestBody, headMap)
                ?: PageDetectionResponseBean(null, null, null, null, null, null)
    }

    override fun getTag() = "PageDetectionCloudRequestWrapper"

    /**
     * Expiry is judged by the response bean itself.
     */
    override fun isTokenExpired(result: PageDetectionResponseBean) = result.isTokenExpired()

    override suspend fun requestForCloudResult(headMap: Map<String, String>, requestBody: RequestBody):
            Response<PageDetectionResponseBean>? {
        val url = "https://" + ApiPathHelper.buildUrl("/hivision/api/pageParse/query")
        // The URL and creation time stored below are what this check compares on the next call.
        if (HwNetWorkApi.isNeedCreateNetWork(apiCreateTime, apiBaseUrl, url)) {
            Logger.info("PageDetectionCloudRequestWrapper", "performance createRxApi")
            pageParseApi = HwNetWorkApi.createApi(PageParseApi::class.java, url)
            apiCreateTime = System.currentTimeMillis()
            apiBaseUrl = url
        }

        Logger.info("PageDetectionCloudRequestWrapper", "Landmark Level Enter: postPageDetectionService")
        // Returns null if no client was ever created.
        return pageParseApi?.queryPageParse(headMap, requestBody)?.execute()
    }

    private fun buildRequestBody(bitmap: Bitmap?, imageWidth: Int, imageHeight: Int): RequestBody {
        val requestBean = PageDetectionRequestBean()
        // For an empty bitmap, no image, width or height is set, but the body is still sent.
        if (!BitmapUtil.isEmptyBitmap(bitmap)) {
            // NO_WRAP keeps the Base64 text on a single line inside the JSON string.
            val imgBase64 = Base64.encodeToString(ImageUtils.getLimitedSizeImage(bitmap,
                    215, 75), Base64.NO_WRAP)
            requestBean.setImage(imgBase64)
            requestBean.setImageWidth(imageWidth.toString())
            requestBean.setImageHeight(imageHeight.toString())
        }

        // The request type, source flag, density and traceId are filled only when both checks
        // pass.
        if (CustomConfigurationUtil.isChineseZone() && RegionChecker.isSupported()) {
            requestBean.setRequestType("0")
            if (!SourceTypeUtils.isInternalSource()) {
                requestBean.setExternalSource(true)
            }

            // Falls back to 1F when the context or its display metrics are unavailable.
            val density = BaseAppUtil.getContext()?.resources?.displayMetrics?.density ?: 1F
            requestBean.setDensity(density)
            traceId = requestBean.getTraceId()
            Logger.debug("PageDetectionCloudRequestWrapper", "traceId: " + requestBean.getTraceId())
        }

        // An empty string is sent if Gson returns null.
        val requestString = Gson().toJson(requestBean) ?: ""

        return RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), requestString)
    }
}
