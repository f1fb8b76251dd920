/*
 * Declares a single GET call whose target URL is passed on each call, with the response body
 * delivered as a String.
 */
package com.huawei.scanner.networkmodule.network

import com.huawei.hms.network.httpclient.Submit
import com.huawei.hms.network.restclient.anno.GET
import com.huawei.hms.network.restclient.anno.Url

public interface HwDownloadApi{
    @GET
    fun download(@Url url:String):Submit<String>
}
