/*
 * Declares a GET call to a URL passed on each call, yielding the raw ResponseBody instead of text
 * converted to a String.
 */
package com.huawei.scanner.networkmodule.network

import com.huawei.hms.network.httpclient.ResponseBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.GET
import com.huawei.hms.network.restclient.anno.Url

public interface HwFileDownloadApi {
    @GET
    fun download(@Url url: String): Submit<ResponseBody>
}
