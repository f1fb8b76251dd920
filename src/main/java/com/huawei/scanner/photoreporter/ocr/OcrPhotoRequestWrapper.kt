/*
 * Adapts the OCR report request to HwCloudRequestPkiWrapper by overriding its hooks.
 * ocrPostPhotoRequest hands the parameter map to the inherited syncRequestForCloudResultWithPki.
 * The class supplies requestForCloudResult to perform the POST, isTokenExpired to classify token
 * failures, and its tag and request header key.
 */
package com.huawei.scanner.photoreporter.ocr

import app.host.router.HostFetchProxy
import app.log.Logger
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

public class OcrPhotoRequestWrapper : HwCloudRequestPkiWrapper<OcrPhotoReportResultBean, Map<String, Any>>() {

    override fun isTokenExpired(result: OcrPhotoReportResultBean): Boolean {
        return result.isTokenExpired()
    }

    override val tag: String
        get() = TAG

    public fun ocrPostPhotoRequest(requestParam: Map<String, Any>): OcrPhotoReportResultBean {
        val cloudResult = syncRequestForCloudResultWithPki(requestParam)
        // A null result logs the inherited responseMsg and is replaced by a bean with an empty
        // code and desc, so callers never receive null; that bean matches neither 2000 nor a token
        // error.
        if (cloudResult == null) {
            Logger.i(TAG, "fail msg: $responseMsg")
        }
        return cloudResult ?: OcrPhotoReportResultBean("", "")
    }

    override val requestHeadKey: String
        get() = "huashan_head"

    override suspend fun requestForCloudResult(
        headers: Map<String, String>,
        requestParam: Map<String, Any>
    ): Response<OcrPhotoReportResultBean>? {
        val apiWithAddress = HostFetchProxy.getHuaShanHost(OcrPhotoReportHttpApi.PATH)
        val httpApi = HwNetWorkApi.createApi(
            OcrPhotoReportHttpApi::class.java, "$SERVER_PREFIX_URL$apiWithAddress$CHINA_OCR_URL"
        )
        // Returns null when no API instance was created; execute() runs the call synchronously on
        // the current thread.
        return httpApi
            ?.ocrPostService(IMAGES, SAVE, headers, requestParam)
            ?.execute()
    }

    companion object {
        private const val TAG = "OcrPhotoRequestWrapper"
        private const val IMAGES = "images"
        private const val SAVE = "save"
        private const val CHINA_OCR_URL = "/datahub/api/v2/"
        private const val SERVER_PREFIX_URL = "https://"
    }
}
