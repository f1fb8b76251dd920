/*
 * Sends the delete request for stored scan data and routes its outcome. The service is built from
 * QrCodeValueNetWorkApi at /barcode/v2/ and called on result/del with the given headers. The
 * result is subscribed on the IO scheduler, so this method returns at once. A server reply goes to
 * CloudReturnErrorHandle, while a thrown error queues the uuid for retry in the Chinese zone.
 */
package com.huawei.scanner.qrcodemodule.codevaluedelete

import app.log.Logger
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import com.huawei.scanner.basicmodule.util.basic.toFlowable
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.ResultReportResp

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

class QrCodeValueClient(private val qrCodeValueNetWorkApi: QrCodeValueNetWorkApi) :
    KoinComponent {

    companion object {
        private const val TAG = "QrcodeValueClient"

        const val SERVER_POSTFIX_URL = "/barcode/v2/"

        const val SERVER_REPORT_RESULT = "result/del"
    }

    private val cloudReturnErrorHandle: CloudReturnErrorHandle by inject()

    /**
     * If the service or the call cannot be created, the chain stops at a null, and no request or
     * retry happens.
     */
    fun deleteCodeValueNetworkReq(headMap: HashMap<String, String>?, uuid: String) {
        Logger.info(TAG, "deleteCodeValueNetworkReq")
        qrCodeValueNetWorkApi.createNetWorkApi(QrCodeValueDeleteApi::class.java,
            SERVER_POSTFIX_URL)?.deleteQrcodeValueApi(SERVER_REPORT_RESULT,
            headMap)?.let {
            it.toFlowable()?.subscribeOn(Schedulers.io())?.subscribe(Consumer<ResultReportResp> { resultReportResp: ResultReportResp? ->
                cloudReturnErrorHandle.handleError(resultReportResp, uuid)
            }, Consumer<Throwable> {
                Logger.info(TAG, "deleteCodeValueNetworkReq throwable")
                Logger.debug(TAG, "deleteCodeValueNetworkReq throwable uuid:" + uuid)
                if (CustomConfigurationUtil.isChineseZone()) {
                    KoinJavaComponent.get<CloudDeleteRetryInterface>(CloudDeleteRetryInterface::class.java).addDeleteCodeValueRetryId(uuid,
                        false)
                }
            })
        }
    }
}
