/*
 * Wraps the delete call in the PKI cloud request base class. postPhotoDeleteRequest runs the base
 * class's synchronous request, while the overrides supply the log tag, the header key, the
 * token-expiry check and requestForCloudResult, which builds the API and executes the POST.
 */
package com.huawei.scanner.photoreporter

import app.log.Logger
import app.host.router.HostFetchProxy
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * 华为云对外服务-删除式样方接口包装类.
 *
 */
class PhotoDeleteRequestWrapper :
    HwCloudRequestPkiWrapper<HwPhotoResponseResultBean, Map<String, Any>>() {
    /**
     * 同步请求式样方服务.
     *
     * @param requestParam 请求参数
     * @return 请求结果
     */
    fun postPhotoDeleteRequest(requestParam: Map<String, Any>): HwPhotoResponseResultBean {
        // When the base request yields null, an all-empty bean is returned instead, after
        // responseMsg is logged, so callers never receive null.
        return syncRequestForCloudResultWithPki(requestParam)
                ?: HwPhotoResponseResultBean("", "", "", "").also {
                    Logger.logInfo(TAG, "fail msg: $responseMsg")
                }
    }

    override val tag: String
        get() = TAG

    override val requestHeadKey: String
        get() = HEADER_KEY_HIVISION_HEAD

    /**
     * Delegates to the bean's own code comparison.
     */
    override fun isTokenExpired(result: HwPhotoResponseResultBean): Boolean {
        return result.isTokenExpired
    }

    override suspend fun requestForCloudResult(
        headers: Map<String, String>,
        body: Map<String, Any>,
    ): Response<HwPhotoResponseResultBean>? {
        val host = HostFetchProxy.getHivisionHost(PhotoDeleteHttpApi.PATH)
        HwNetWorkApi.createApi(PhotoDeleteHttpApi::class.java, "$SERVER_PREFIX_URL$host$CHINA_SERVER_POSTFIX_URL")
                ?.postDeleteService(USER_DATA, DELETE, headers, body)
                ?.run {
                    // This non-local return hands back the executed response. Reaching the null
                    // below means createApi or postDeleteService returned null.
                    return execute()
                }

        return null
    }

    companion object {
        private const val TAG = "PhotoDeleteRequestWrapper"

        private const val SERVER_PREFIX_URL = "https://"
        private const val CHINA_SERVER_POSTFIX_URL = "/hivision/api/domesticv1/"
        private const val HEADER_KEY_HIVISION_HEAD = "hivision_head"
        private const val USER_DATA = "userData"
        private const val DELETE = "delete"
    }
}
