/*
 * Reacts to the server's answer for a scan-data delete request. Three listed result codes are
 * treated as server-side failures: each is reported as an event and, in the Chinese zone, queued
 * for a later delete retry. Any other code, or a null response, is only logged.
 */
package com.huawei.scanner.qrcodemodule.codevaluedelete

import app.log.Logger
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.ResultReportResp

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent

class CloudReturnErrorHandle : KoinComponent {
    companion object {
        private const val TAG = "CloudReturnErrorHandle"

        private const val CLOUD_RETURN_SYS_INSIDE_ERROR = "00201001"

        private const val CLOUD_RETURN_SYS_BUSY_ERROR = "00201002"

        private const val CLOUD_RETURN_PARA_ERROR = "00202001"
    }

    fun handleError(resultReportResp: ResultReportResp?, uuid: String) {
        val errorCode = resultReportResp?.resultCode
        Logger.info(TAG, "errorCode: $errorCode")
        // A null response gives a null code, which matches none of the three. For example, code
        // 00201002 reports the payload {type:"00201002"} and then queues the uuid.
        if (CLOUD_RETURN_SYS_INSIDE_ERROR == errorCode || CLOUD_RETURN_SYS_BUSY_ERROR == errorCode
            || CLOUD_RETURN_PARA_ERROR == errorCode) {

            BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CODE_CLOUD_ERROR.id,
                java.lang.String.format(Locale.ROOT, "{type:\"%s\"}", errorCode))

            //重试云侧code
            Logger.info(TAG, "return error")
            Logger.debug(TAG, "return error uuid:$uuid")
            // Retry queueing is skipped outside the Chinese zone, although the event is still
            // reported.
            if (CustomConfigurationUtil.isChineseZone()) {
                KoinJavaComponent.get<CloudDeleteRetryInterface>(CloudDeleteRetryInterface::class.java).addDeleteCodeValueRetryId(uuid, false)
            }
        }
    }
}
