/*
 * Wraps the update call in the PKI cloud request base class, mirroring the delete wrapper.
 * postPhotoUpdateRequest runs the base synchronous request, and requestForCloudResult posts to
 * userData/update through an API instance that is cached on the wrapper.
 */
package com.huawei.scanner.photoreporter

import app.log.Logger
import app.host.router.HostFetchProxy
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.networkmodule.network.HwNetWorkApi

/**
 * 华为云对外服务-更新式样方接口包装类.
 *
 */
class PhotoUpdateRequestWrapper :
    HwCloudRequestPkiWrapper<HwPhotoResponseResultBean, Map<String, Any>>() {
    // 更新接口
    private var updateApi: PhotoUpdateHttpApi? = null

    /**
     * Creates the API lazily, once per wrapper. Later calls ignore serverPrefixUrl and reuse the
     * first instance, while a null from createApi leaves the field empty so the next call tries
     * again.
     */
    private fun getPhotoUpdateHttpApi(serverPrefixUrl: String): PhotoUpdateHttpApi? {
        if (updateApi == null) {
            updateApi = HwNetWorkApi.createApi(PhotoUpdateHttpApi::class.java, serverPrefixUrl)
        }
        return updateApi
    }

    /**
     * 同步请求式样方服务.
     *
     * @param requestParam 请求参数
     * @return 请求结果
     */
    fun postPhotoUpdateRequest(requestParam: Map<String, Any>): HwPhotoResponseResultBean {
        // A null base result becomes an all-empty bean after responseMsg is logged, so callers
        // never receive null.
        return syncRequestForCloudResultWithPki(requestParam)
                ?: HwPhotoResponseResultBean("", "", "", "").also {
                    Logger.logInfo(TAG, "fail msg: $responseMsg")
                }
    }

    override val tag: String
        get() = TAG

    override val requestHeadKey: String
        get() = HEADER_KEY_HIVISION_HEAD

    override fun isTokenExpired(result: HwPhotoResponseResultBean): Boolean {
        return result.isTokenExpired
    }

    override suspend fun requestForCloudResult(
        headers: Map<String, String>,
        body: Map<String, Any>,
    ): Response<HwPhotoResponseResultBean>? {
        getPhotoUpdateHttpApi(
                "$SERVER_PREFIX_URL${HostFetchProxy.getHivisionHost(PhotoUpdateHttpApi.PATH)}$CHINA_SERVER_POSTFIX_URL"
        )
                ?.postUpdateService(USER_DATA, UPDATE, headers, body)
                ?.run {
                    // This non-local return hands back the executed response. Falling through
                    // means the API or the Submit was null.
                    return execute()
                }
        return null
    }

    companion object {
        private const val TAG = "PhotoUpdateRequestWrapper"

        private const val SERVER_PREFIX_URL = "https://"
        private const val CHINA_SERVER_POSTFIX_URL = "/hivision/api/domesticv1/"
        private const val HEADER_KEY_HIVISION_HEAD = "hivision_head"
        private const val USER_DATA = "userData"
        private const val UPDATE = "update"
    }
}
