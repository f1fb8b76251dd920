package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.request

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.Headers
import com.huawei.hms.network.restclient.anno.POST
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureConfigBean

interface FeatureConfigApi {

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(PATH)
    fun requestForFeatureConfig(@HeaderMap headMap: Map<String, String>, @Body requestBody: RequestBody):
            Submit<FeatureConfigBean>

    companion object {
        // PATH also goes through HostFetchProxy.getHivisionHost in FeatureConfigRequest to build the base URL, so
        // changing it changes both the host lookup and the POST target.
        const val PATH = "/hivision/api/ability/query"
    }
}
