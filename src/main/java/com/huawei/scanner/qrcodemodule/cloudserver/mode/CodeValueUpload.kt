package com.huawei.scanner.qrcodemodule.cloudserver.mode

import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.QrCodeValueReport
import com.huawei.scanner.qrcodemodule.presenter.handler.HandleProcess
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * QR code information upload class.
 * @param qrCodeValueReport Send reporting information class.
 */
class CodeValueUpload(qrCodeValueReport: QrCodeValueReport) {
    companion object {
        private const val TAG = "CodeValueUpload"

        /**
         * Result codes returned by the cloud that are reported as errors.
         */
        private const val CLOUD_RETURN_PARA_ERROR = "00202001"

        private const val CLOUD_RETURN_SYS_BUSY_ERROR = "00201002"

        private const val CLOUD_RETURN_SYS_INSIDE_ERROR = "00201001"
    }

    private val qrCodeValueReport = qrCodeValueReport

    /**
     * Whether the QR code content is allowed to be uploaded to the cloud.
     * According to the followings:
     * 1,Country,
     * 2,Switch of experience improvement program,
     * 3,Child mode
     * @return true if uploading is allowed
     */
    private fun isAllowUploadCodeValue(): Boolean {
        // Checks run in order: region, improvement switch, child mode. The first failing one logs
        // and blocks the upload.
        if (!CustomConfigurationUtil.isChineseZone()) {
            Logger.error(TAG, "CodeValueUpload not allowed oversea")
            return false
        }
        // A missing preference counts as off, so uploads stay disabled until the switch is turned
        // on.
        if (!PreferenceUtil.readBoolean("checkbox_preference", false)) {
            Logger.error(TAG, "Improvement switch not allow upload")
            return false
        }
        val context = BaseAppUtil.getContext()
        if (ChildModeUtil.isChildMode(context)) {
            Logger.error(TAG, "isChildMode")
            return false
        }
        return true
    }

    /**
     * Judge whether to report.
     * According to the followings:
     * 1,Whether the result is empty.
     * 2,Whether reporting is allowed
     * 3,Is it from the gallery.
     * 4,Is it from IxbeTo.
     * @return true (not report)
     */
    private fun judgeIsNeedReport(result: String?, codeScanStatus: CodeScanStatus): Boolean {
        // Returns true when the upload must be skipped. The empty check comes first, so the
        // permission lookups run only for non-empty content.
        if (TextUtils.isEmpty(result)) {
            Logger.error(TAG, "code value is empty")
            return true
        }
        if (!isAllowUploadCodeValue()) {
            return true
        }
        if (HandleProcess.isEnterFromGalleryService()) {
            Logger.error(TAG, "enter is gallery")
            return true
        }
        // Requests whose thirdRequest is 121 are never uploaded.
        if (codeScanStatus.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE) {
            Logger.error(TAG, "enter is ixbeto")
            return true
        }
        return false
    }

    /**
     * Sent to the cloud request.
     * @param result Scan result
     */
    private fun reportResultReq(result: String?) {
        Logger.logInfo(TAG, "reportQrcodeValueApi")
        // Fire-and-forget: the request and both callbacks run on an io thread, and the caller
        // never learns the outcome. Failures are only logged.
        qrCodeValueReport.reportResultReq(result).subscribeOn(Schedulers.io()).subscribe({
            val errorCode = it.resultCode
            Logger.logInfo(TAG, "errorCode: $errorCode")
            // A null result code reports nothing.
            if (errorCode == null) {
                return@subscribe
            }
            // Only these three codes raise an error event. Any other code, including success, is
            // just logged.
            if (errorCode == CLOUD_RETURN_PARA_ERROR ||
                errorCode == CLOUD_RETURN_SYS_BUSY_ERROR ||
                errorCode == CLOUD_RETURN_SYS_INSIDE_ERROR
            ) {
                BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CODE_CLOUD_ERROR.id, JSONObject().apply {
                    put("type", errorCode)
                })
                Logger.logInfo(TAG, "reportCodeResult return error")
            }
        }, {
            Logger.logInfo(TAG, "reportCodeResult throwable")
        })
    }

    /**
     * Upload qrcode information .
     * @param result Scan result
     */
    fun reportCodeResult(result: String?, codeScanStatus: CodeScanStatus) {
        Logger.logInfo(TAG, "reportCodeResult")
        // Judge whether to report.
        if (judgeIsNeedReport(result, codeScanStatus)) {
            // No network call is made for a skipped result.
            return
        }

        // Sent to the cloud request.
        reportResultReq(result)
    }
}
