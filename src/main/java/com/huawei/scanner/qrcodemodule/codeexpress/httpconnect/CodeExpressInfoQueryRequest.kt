package com.huawei.scanner.qrcodemodule.codeexpress.httpconnect

import com.huawei.ixbeto.appcommon.express.ExpressResult
import com.huawei.ixbeto.hitouchcommon.common.constants.ServerConstants
import com.huawei.scanner.networkmodule.network.NetWorkApi
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 查询快递信息的 http 请求
 */
class CodeExpressInfoQueryRequest {

    /**
     * The parcel query at the app's base address.
     */
    interface ExpressInfoApi {
        @POST(PATH_EXPRESS_QUERY)
        fun queryExpressInfo(@Body body: Map<String, String>): Call<ExpressResult>
    }

    /**
     * The call that asks for the parcel of [codeId]; null when the API can't be made.
     */
    fun createCall(codeId: String): Call<ExpressResult>? {
        val expressInfoApi = NetWorkApi.createApi(ExpressInfoApi::class.java, ServerConstants.getBaseUrl())
        return expressInfoApi?.queryExpressInfo(mapOf("expressNumber" to codeId))
    }

    companion object {
        const val PATH_EXPRESS_QUERY = "hivision/api/expressQuery"
    }
}
