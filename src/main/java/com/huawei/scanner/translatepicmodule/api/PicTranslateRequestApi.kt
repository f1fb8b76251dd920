/*
 * Declares the REST client interface for photo translation. It makes one POST to PATH, sending
 * caller-supplied headers along with fixed JSON Content-Type and Accept headers. It returns a
 * Submit that the caller executes to get a PicTranslateResponseBean.
 */
package com.huawei.scanner.translatepicmodule.api

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.scanner.translatepicmodule.util.network.bean.PicTranslateResponseBean

interface PicTranslateRequestApi {
    @POST(value = PATH)
    @Headers(
        value = [
            "Content-Type: application/json",
            "Accept: application/json"
        ]
    )
    fun postPicTranslateService(
        @HeaderMap paraMap: Map<String, String>,
        @Body reqBody: Map<String, String>
    ): Submit<PicTranslateResponseBean>

    companion object {
        const val PATH = "/hivision/api/ability/photo/translation"
    }
}
