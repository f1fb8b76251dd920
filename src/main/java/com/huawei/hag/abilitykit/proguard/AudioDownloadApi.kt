package com.huawei.hag.abilitykit.proguard

import com.huawei.hms.network.httpclient.ResponseBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.GET
import com.huawei.hms.network.restclient.anno.Url

/**
 * Fetches a translation's sound file, by its address relative to the API's base address.
 */
interface AudioDownloadApi {
    @GET
    fun getSubmit(@Url url: String): Submit<ResponseBody>
}
