/*
 * Declares the Retrofit call for the token query: a suspend JSON POST to PATH with caller-supplied
 * headers and a string map as the body. It returns the raw Response so the caller can check the
 * status.
 */
package com.huawei.hitouch.pkimodule.request.vision

import com.huawei.ixbeto.pkimodule.request.vision.HiVisionCloudPkiTokenResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 类描述：海马一框提查询PKI Token Api
 */
interface HiVisionCloudPkiTokenRequestApi {
    companion object {
        /**
         * Also passed to the host lookup, so the resolved host matches this path.
         */
        const val PATH = "/hivision/api/auth/pkitoken/query"
    }

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH)
    suspend fun requestForPkiToken(
            @HeaderMap headerMap: Map<String, String>,
            @Body bodyMap: Map<String, String>
    ): Response<HiVisionCloudPkiTokenResult>
}
