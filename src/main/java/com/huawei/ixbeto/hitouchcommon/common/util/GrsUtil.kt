package com.huawei.ixbeto.hitouchcommon.common.util

import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess

/**
 * 通过grs获取各接口的域名。
 */
@Suppress("TooManyFunctions")
class GrsUtil {
    /**
     * The names of DEFAULT_URL, DELETE_URL and UPLOAD_URL are also the lookup keys in
     * server_constant.json, so renaming one of these constants changes which JSON entry gets
     * appended.
     */
    enum class HostnameKey {
        BASE_URL,
        DEFAULT_URL,
        DELETE_URL,
        UPLOAD_URL,
        NLPCLOUD;
    }

    companion object {
        private const val TAG = "GrsUtil"

        const val SERVER_PREFIX_URL = "https://"

        /**
         *
         * 通过grs获取不同接口的前缀域名
         *
         * @return 前缀域名
         */
        fun getGrsUrl(hostnameKey: HostnameKey): String {
            val url = when (hostnameKey) {
                HostnameKey.BASE_URL -> {
                    GrsProcess.getInstance().getSynGrsUrlRouteByCountryCode(
                        BaseAppUtil.getContext(),
                        GrsConfig.ServiceKey.IXBETO.toString(),
                        "ixbeto",
                        "com.huawei.ixbeto",
                        "CN"
                    )
                }
                HostnameKey.DEFAULT_URL -> {
                    GrsProcess.getInstance().getSynGrsUrlRouteByCountryCode(
                        BaseAppUtil.getContext(),
                        GrsConfig.ServiceKey.CARD.toString(),
                        "ixbeto",
                        "com.huawei.ixbeto",
                        "CN"
                    ) + IxbetoUrlFetchUtil.fetchServerRelatedUrl(hostnameKey.name)
                }
                // DELETE_URL and UPLOAD_URL resolve the same CLOUDDATA route and differ only in
                // the path appended from the JSON file.
                HostnameKey.DELETE_URL -> {
                    GrsProcess.getInstance().getSynGrsUrlRouteByCountryCode(
                        BaseAppUtil.getContext(),
                        GrsConfig.ServiceKey.CLOUDDATA.toString(),
                        "ixbeto",
                        "com.huawei.ixbeto",
                        "CN"
                    ) + IxbetoUrlFetchUtil.fetchServerRelatedUrl(hostnameKey.name)
                }
                HostnameKey.UPLOAD_URL -> {
                    GrsProcess.getInstance().getSynGrsUrlRouteByCountryCode(
                        BaseAppUtil.getContext(),
                        GrsConfig.ServiceKey.CLOUDDATA.toString(),
                        "ixbeto",
                        "com.huawei.ixbeto",
                        "CN"
                    ) + IxbetoUrlFetchUtil.fetchServerRelatedUrl(hostnameKey.name)
                }
                HostnameKey.NLPCLOUD -> {
                    GrsProcess.getInstance().getSynGrsUrlRouteByCountryCode(
                        BaseAppUtil.getContext(),
                        GrsConfig.ServiceKey.NLPCLOUD.toString(),
                        "ixbeto",
                        "com.huawei.ixbeto",
                        "CN"
                    )
                }
                else -> ""
            }
            Logger.info(TAG, "hostname query key is $hostnameKey")
            // This checks that the prefix appears anywhere, not that the string starts with it.
            // For example, an empty route plus the path "/x" gives "/x", which fails the check, is
            // logged, and is still returned.
            if (!url.contains(SERVER_PREFIX_URL)) {
                Logger.error(TAG, "getGrsUrl failed :$hostnameKey")
            }
            return url
        }
    }
}
