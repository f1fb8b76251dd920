/*
 * Reports a scanned code value to the cloud barcode service and emits the server's reply as a
 * ResultReportResp. reportResultReq first builds a JSON request body and refreshes the shared
 * client with the /barcode/v2/ postfix inside one Flowable. It then flatMaps into a second
 * Flowable that posts the body to the result path with appId and apkUuid headers. getHostname
 * resolves the host that createNetWorkApi puts into the base URL.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.httpconnect

import app.log.Logger
import app.host.router.HostFetchProxy
import com.google.gson.Gson
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.hms.network.httpclient.Submit
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.qrcodemodule.cloudserver.bean.request.DeviceInfo
import com.huawei.scanner.qrcodemodule.cloudserver.bean.request.ReportResultReq
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.ResultReportResp
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter

/**
 * 上报二维码码值
 *
 */
class QrCodeValueReport : BaseNetworkApi() {
    companion object {
        private const val TAG = "QrCodeValueReport"
        private const val FORMAT_CODE = 256
        private const val SERVER_POSTFIX_URL = "/barcode/v2/"
        private const val SERVER_REPORT_RESULT = "result"
        private const val SERVER_INIT_VERSION = "V1"
        private const val PRODUCT_NAME = "hivision"
        private const val APP_ID = "YOUR_APP_ID" // 应用市场里配置的APPID
        private const val DEFAULT_LENGTH = 2
    }

    /**
     * 二维码码值
     */
    fun reportResultReq(codeValue: String?): Flowable<ResultReportResp> {
        Logger.logInfo(TAG, "reportQrcodeValueApi")
        return Flowable
            .create({ emitter: FlowableEmitter<RequestBody> ->
                val body = reportResult(codeValue)
                // No scheduler is applied here, so the body is built and the client checked on
                // whichever thread subscribes; the client is rebuilt only when HwNetWorkApi
                // decides so.
                createNetWorkApi(SERVER_POSTFIX_URL)
                emitter.onNext(body)
                emitter.onComplete()
            }, BackpressureStrategy.BUFFER)
            .flatMap { t -> reportResultReqApi(SERVER_REPORT_RESULT, t, sHttpApi) }
    }

    /**
     * 获得header域
     */
    private fun getHeadMap(): HashMap<String, String> {
        // The capacity of 2 matches the two headers put below.
        val headMap = HashMap<String, String>(DEFAULT_LENGTH)
        headMap["appId"] = APP_ID
        val uuid = OsInfoUtil.getUuid()
        headMap["apkUuid"] = uuid
        return headMap
    }

    /**
     * 生成RequestBody
     */
    private fun reportResult(codeValue: String?): RequestBody {
        val resultReq = ReportResultReq()
        resultReq.transactionID = OsInfoUtil.getUuid()
        resultReq.version = SERVER_INIT_VERSION
        resultReq.format = FORMAT_CODE
        resultReq.entryName = PRODUCT_NAME
        resultReq.codeValue = codeValue
        resultReq.result = 0
        resultReq.entryType = 1 //camera
        resultReq.intentId = PRODUCT_NAME

        // DeviceInfo
        val deviceInfo = DeviceInfo()
        deviceInfo.terminalType = OsInfoUtil.getDeviceName()
        deviceInfo.marketingName = "CN"
        deviceInfo.terminalBrand = ProductUtils.getProduct()
        deviceInfo.androidVersion = OsInfoUtil.getSystemVersion()
        deviceInfo.emuiVersion = OsInfoUtil.getEmuiVersion()
        resultReq.deviceInfo = deviceInfo
        resultReq.lang = OsInfoUtil.getLanguage()
        resultReq.appPkgName = OsInfoUtil.getAppPackageName(BaseAppUtil.getContext())
        resultReq.appVersion = OsInfoUtil.getAppVersionName()
        resultReq.sdkVersion = SERVER_INIT_VERSION
        resultReq.serviceVersion = SERVER_INIT_VERSION
        resultReq.hmsCoreAppId = PRODUCT_NAME
        val gson = Gson()
        val jsonStr = gson.toJson(resultReq)
        // Gson serializes the whole request, including the inherited Request fields and the nested
        // DeviceInfo, into a UTF-8 JSON body.
        return RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
    }

    /**
     * 向服务端发起上报请求，无响应时发出空的响应体
     */
    private fun reportResultReqApi(
        url: String,
        body: RequestBody,
        httpApi: CodeCloudRepApi?
    ): Flowable<ResultReportResp> {
        Logger.logInfo(TAG, "reportQrcodeValueApi start request hwServer")
        return Flowable.create({ emitter: FlowableEmitter<ResultReportResp> ->
            val submit: Submit<ResultReportResp>?
            submit = httpApi?.reportQrcodeValueApi(url, getHeadMap(), body)
            val response: Response<ResultReportResp>? =
                submit?.execute()
            val resultReportResp: ResultReportResp? = response?.body
            // A missing body maps to a new ResultReportResp, so downstream then sees cacheVersion
            // null and cachePeriod 0.
            emitter.onNext(
                resultReportResp ?: ResultReportResp()
            )
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    override fun getHostname(): String? {
        // The host is looked up by the full path /barcode/v2/result, while the base URL gets only
        // /barcode/v2/ and the request adds result.
        return HostFetchProxy.getHivisionHost(SERVER_POSTFIX_URL + SERVER_REPORT_RESULT)
    }
}
