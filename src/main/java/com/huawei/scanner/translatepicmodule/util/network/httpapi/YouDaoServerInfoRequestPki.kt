/*
 * Supplies the hooks that the inherited a_2 base calls for a YouDao server request. These cover
 * detecting token errors from the result code, naming the report type and request-head key,
 * reporting the result code, and sending the call through the stored auth API. Both entry points
 * first store the given API in the singleton's httpApi field and then call the base's blocking or
 * suspending PKI request. The httpApi field is shared by every caller of this object.
 */
package com.huawei.scanner.translatepicmodule.util.network.httpapi

import com.huawei.ixbeto.pkimodule.business.a_2
import com.huawei.scanner.translatepicmodule.util.network.bean.YouDaoResultForPic
import org.koin.core.KoinComponent
import retrofit2.Response

/**
 * PKI安全加密验签工具类
 *
 */
object YouDaoServerInfoRequestPki : a_2<YouDaoResultForPic, Map<String, String>>(), KoinComponent {
    private const val TAG = "YouDaoServerInfoRequestPki"

    private const val ERROR_CODE_TOKEN_AUTH_ERROR = "0000000015"

    private const val ERROR_CODE_TOKEN_EXPIRES = "0000000025"

    private var httpApi: YouDaoServerAuthApi? = null

    /**
     * Returns true when the code equals either token error constant. Any other code is not treated
     * as an expired token.
     */
    override fun isTokenExpired(result: YouDaoResultForPic): Boolean =
        result.code == ERROR_CODE_TOKEN_AUTH_ERROR || result.code == ERROR_CODE_TOKEN_EXPIRES

    override fun getOperationReportType(): String = "you_dao_key"

    override fun getRequestHeadKey(): String = "hivision_head"

    override fun getReportResultCode(result: YouDaoResultForPic): String {
        return result.code
    }

    override suspend fun requestForCloudResult(
        requestParameters: Map<String, String>,
        requestHead: Map<String, String>
    ): Response<YouDaoResultForPic>? = httpApi?.postYouDaoDataBase(requestParameters, requestHead)

    override fun getTag(): String = TAG

    @JvmStatic
    fun postYouDaoDataBase(paramMap: Map<String, String>, youDaoServerAuthApi: YouDaoServerAuthApi): YouDaoResultForPic {
        com.huawei.base.b.a_2.info(TAG, "start request YouDao database")
        // The assignment must happen before the base call, because requestForCloudResult reads
        // httpApi.
        httpApi = youDaoServerAuthApi
        // A null result from the base is replaced with a default YouDaoResultForPic, so this entry
        // point never returns null, unlike requestYouDaoData.
        return syncRequestForCloudResultWithPki(paramMap) ?: YouDaoResultForPic()
    }

    @JvmStatic
    suspend fun requestYouDaoData(requestParameters: Map<String, String>, youDaoServerAuthApi: YouDaoServerAuthApi):
            YouDaoResultForPic? {
        com.huawei.base.b.a_2.info(TAG, "start request YouDao")
        httpApi = youDaoServerAuthApi
        // The result is passed through unchanged, so callers must handle null.
        return requestForCloudResultWithPki(requestParameters)
    }
}
