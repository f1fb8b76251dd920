/*
 * Declares the REST client call that posts a JSON map of report fields, with caller-supplied
 * headers, to a relative path. The path is built from two path parameters, and the call returns a
 * Submit that yields an OcrPhotoReportResultBean.
 */
package com.huawei.scanner.photoreporter.ocr

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.hms.network.restclient.anno.Path

public interface OcrPhotoReportHttpApi {

    /**
     * Posts an OCR photo report to {root}/{path}.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH)
    fun ocrPostService(
        @Path("root") root: String,
        @Path("path") path: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any>
    ): Submit<OcrPhotoReportResultBean>

    public companion object {
        // Relative path template; the root and path arguments fill the two placeholders.
        public const val PATH: String = "{root}/{path}"
    }
}
