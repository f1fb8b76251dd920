/*
 * Fetches recommendation data for a page type from a remote endpoint and always hands back a
 * HagResponseBean, which is empty on any failure. requestForHagResult creates an API client for a
 * host resolved from a fixed path, sends the companion's header map with the JSON body from
 * getRequestBody, and runs the call synchronously. Headers and body are rebuilt from current
 * device and app state on every call, so nothing is cached between requests.
 */
package com.huawei.scanner.common.hagrequest

import app.log.Logger
import app.host.router.HostFetchProxy
import com.google.gson.Gson
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import org.koin.core.component.KoinComponent
import java.io.IOException

class HagRequest : KoinComponent {
    /**
     * Marketing推荐请求
     *
     * @param pageType 页面类型
     * @return HagResponseBean
     */
    suspend fun requestForHagResult(pageType: String): HagResponseBean {
        var response: Response<HagResponseBean>? = null
        return try {
            // If createApi returns null, the safe calls leave response null, so the else branch
            // logs null code and message and returns an empty bean.
            val api: HagApi? = HwNetWorkApi.createApi(HagApi::class.java, HostFetchProxy.getGrsHost("/user-ability-gallery/v1/pages/query"))
            response = api?.requestForHagResult(
                head,
                getRequestBody(pageType)
            )?.execute()
            if (response?.isSuccessful == true) {
                // A successful status with no body still yields an empty bean, so callers never
                // get null.
                response.body ?: HagResponseBean()
            } else {
                Logger.logInfo(TAG, "requestForHagMarketing fail: ${response?.code}, ${response?.message}")
                HagResponseBean()
            }
        } catch (e: IOException) {
            Logger.error(TAG, "request IOException: ${e.message}")
            HagResponseBean()
        } catch (e: Exception) {
            Logger.error(TAG, "request Exception : ${e.message}")
            HagResponseBean()
        }
    }

    /**
     * 构建HagRequestBody
     */
    private fun getRequestBody(pageType: String) : RequestBody {
        val body = HagRequestBody().apply {
            this.pageType = pageType
        }
        val terminalInfo = TerminalInfo().apply {
            language = OsInfoUtil.getLanguage()
            prdVer = OsInfoUtil.getAppVersionName()
            phoneType = OsInfoUtil.getDeviceName()
            sysVer = OsInfoUtil.getOsVersionWithOsBrandPrefix()
            // A blank network value such as "" or "  " is sent as "other".
            net = OsInfoUtil.getNet().ifBlank { "other" }
            deviceType = if(ScreenUtil.isPad()) "PAD" else "PHONE"
        }
        body.terminalInfo = terminalInfo
        // 广告请求串传空串
        body.adRequestJsonStr = ""

        val isChildMode = ChildModeUtil.isChildMode(BaseAppUtil.getContext())
        // Child mode forces both flags off: recommendation enabled plus child mode gives false.
        body.recommendFlag = OsInfoUtil.getPersonalRecommendationFlagStatus() && !isChildMode
        body.recommendAdFlag = OsInfoUtil.getPersonalAdRecommendationFlagStatus() && !isChildMode
        // Gson serializes every field of the body, including the default empty pageId.
        return RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(body))
    }

    companion object {
        private const val TAG = "HagRequest"

        /**
         * Each read of head builds a new LinkedHashMap, so headers keep insertion order and
         * reflect current values.
         */
        val head: Map<String, String>
            /**
             * 设置请求头信息
             *
             * @return map参数
             */
            get() {
                val map = LinkedHashMap<String, String>()
                map["x-prd-pkg-name"] = OsInfoUtil.getAppPackageName(BaseAppUtil.getContext())
                map["x-udid"] = OsInfoUtil.getUdid()
                map["x-device-id"] = OsInfoUtil.getUdid()
                map["x-client-version"] = OsInfoUtil.getAppVersionName()
                map["x-hag-trace-id"] = OsInfoUtil.getTraceIdWithDeviceId(OsInfoUtil.getUdid())
                map["x-is-gray"] = "false"
                return map
            }
    }
}
