/*
 * Declares the Retrofit suspending POST to /ixbeto/v1/token. Caller headers are added to fixed
 * JSON content headers. The raw Response is returned so that the caller checks isSuccessful
 * itself.
 */
package com.huawei.hitouch.pkimodule.request.touch

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * PKI token请求接口
 */
interface IxbeToCloudPkiTokenRequestApi {

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/ixbeto/v1/token")
    suspend fun requestForPkiToken(
            @HeaderMap headMap: Map<String, String>,
            @Body body: RequestBody
    ): Response<IxbeToCloudPkiTokenResult>

}
