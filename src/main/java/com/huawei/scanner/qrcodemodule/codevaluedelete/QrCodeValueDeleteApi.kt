package com.huawei.scanner.qrcodemodule.codevaluedelete

import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.ResultReportResp
import io.reactivex.Observable
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 删除云侧码值：url 相对于 QrCodeValueNetWorkApi 建立时的服务地址
 */
@JvmSuppressWildcards
interface QrCodeValueDeleteApi {
    @POST
    fun deleteQrcodeValueApi(
        @Url url: String,
        @HeaderMap headers: Map<String, String>?
    ): Observable<ResultReportResp>
}
