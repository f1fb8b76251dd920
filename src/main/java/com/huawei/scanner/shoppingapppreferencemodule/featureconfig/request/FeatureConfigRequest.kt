/*
 * Fetches the feature configuration from the cloud by POSTing a JSON summary of the app and device
 * through the PKI-wrapped request flow of the base class. requestFeatureConfig returns an empty
 * result when offline. Otherwise it calls initHttpApi to build or reuse the API and then hands off
 * to requestForCloudResultWithPki. This class supplies requestForCloudResult and isTokenExpired to
 * that flow. The fields requestApi, lastUrl and lastTime persist between calls, and initHttpApi
 * must run before requestForCloudResult can return anything but null.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.request

import android.text.TextUtils
import com.google.gson.Gson
import app.host.router.HostFetchProxy
import app.log.Logger
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureConfigBean
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureConfigRequestBody
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureConfigResult

class FeatureConfigRequest : HwCloudRequestPkiWrapper<FeatureConfigBean, MutableMap<String, String>>() {
    companion object {
        private const val SERVER_PREFIX_URL = "https://"
        private const val TAG = "FeatureConfigRequest"
        private const val UNKNOWN = "unknown"
    }

    private var requestApi: FeatureConfigApi? = null

    private var lastUrl: String? = null

    private var lastTime: Long = 0

    /**
     * Only the device name, UDID, EMUI and ROM fields pass through here, so only those are sure to
     * be non-empty in the body.
     */
    private fun getDefaultValueIfIsEmpty(value: String): String {
        return if (TextUtils.isEmpty(value)) UNKNOWN else value
    }

    /**
     * 获取请求体
     * @return RequestBody 请求体
     */
    private fun getRequestBody(): RequestBody {
        // The body is built fresh on each call, so the time and network fields reflect the moment
        // the request is sent.
        val requestBody = FeatureConfigRequestBody()
        requestBody.appVer = OsInfoUtil.getAppVersionName()
        requestBody.deviceName = getDefaultValueIfIsEmpty(OsInfoUtil.getDeviceName())
        requestBody.deviceUdid = getDefaultValueIfIsEmpty(DeviceIdUtil.getDeviceId())
        requestBody.emuiVer = getDefaultValueIfIsEmpty(OsInfoUtil.getEmuiVersion())
        requestBody.language = OsInfoUtil.getLanguage()
        requestBody.net = OsInfoUtil.getNet()
        requestBody.osType = OsInfoUtil.getOsType()
        requestBody.osVer = OsInfoUtil.getOsVersion()
        requestBody.romVer = getDefaultValueIfIsEmpty(OsInfoUtil.getRomVersion())
        requestBody.timeZone = OsInfoUtil.getTimeZone()
        requestBody.time = OsInfoUtil.getTime()
        return RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(requestBody))
    }

    /**
     * 请求特性配置
     *
     * @return 特性配置结果
     */
    suspend fun requestFeatureConfig(): FeatureConfigBean {
        // When offline, no network call is made and a bean wrapping an empty result is returned,
        // so callers never receive null.
        if (!NetworkUtil.isNetworkConnected()) {
            return FeatureConfigBean(FeatureConfigResult())
        }
        initHttpApi()
        val headMaps = HashMap<String, String>()
        // The header map starts empty. A null from the PKI flow falls back to the same empty
        // result as the offline case.
        return requestForCloudResultWithPki(headMaps) as FeatureConfigBean?
            ?: FeatureConfigBean(FeatureConfigResult())
    }

    /**
     * 地址变化或需要重建时创建网络接口
     */
    private fun initHttpApi() {
        // If the lookup yields no host, fetchUrl is only the prefix, and the second condition
        // below keeps that from replacing an existing API.
        val fetchUrl = SERVER_PREFIX_URL + HostFetchProxy.getHivisionHost(FeatureConfigApi.PATH)
        // Rebuilds only when HwNetWorkApi judges that the last URL and time call for it; otherwise
        // the previous requestApi is reused.
        if (HwNetWorkApi.isNeedCreateNetWork(lastTime, lastUrl, fetchUrl)
            && !TextUtils.equals(fetchUrl, SERVER_PREFIX_URL)) {
            Logger.i(TAG, "performance createRxApi")
            requestApi = HwNetWorkApi.createApi(FeatureConfigApi::class.java, fetchUrl)
            // The time and URL are stored only after a create, so later checks compare against the
            // URL actually in use.
            lastTime = System.currentTimeMillis()
            lastUrl = fetchUrl
        }
        Logger.i(TAG, "performance postHwServer")
    }

    override val tag: String
        get() = TAG

    override val requestHeadKey: String
        get() = "hivision_head"

    override fun isTokenExpired(result: FeatureConfigBean): Boolean {
        return result.isResultTokenError()
    }

    override suspend fun requestForCloudResult(
        headMaps: Map<String, String>,
        requestParams: MutableMap<String, String>
    ): Response<FeatureConfigBean>? {
        // Returns null while requestApi is unset, for example if initHttpApi has never found a
        // host.
        return requestApi?.requestForFeatureConfig(headMaps, getRequestBody())?.execute()
    }
}
