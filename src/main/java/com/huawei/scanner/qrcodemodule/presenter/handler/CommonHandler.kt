/*
 * Base for code handlers. It holds the decoded code text and its position rectangle, builds result
 * Intents aimed at QrCodeResultActivity through ResultBuilder, and offers a null-checked putExtra
 * plus a helper that reports scanned codes. Subclasses supply handle. The extra step defaults to
 * absent: hasExtraStep returns false and handleExtraStep returns null unless overridden.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect

import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.QrCodeValueReport
import com.huawei.scanner.qrcodemodule.cloudserver.mode.CodeValueUpload
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.QrCodeReportBigData
import com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity

import app.log.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 最基本的操作
 *
 */
abstract class CommonHandler : BaseInfoHandler, KoinComponent {
    /**
     * 言码结果
     */
    @JvmField
    var code: String = ""

    /**
     * 位置信息
     */
    @JvmField
    var mPositionRect: Rect? = Rect()

    /**
     * 构造
     */
    constructor()

    /**
     * 构造
     *
     * @param mPositionRect Rect? body区域
     */
    constructor(mPositionRect: Rect?) {
        // code keeps its default here. Passing null replaces the default empty Rect with null.
        this.mPositionRect = mPositionRect
    }

    /**
     * 构造
     *
     * @param codeStr 言码文本内容
     * @param mPositionRect Rect? body区域
     */
    constructor(codeStr: String, mPositionRect: Rect?) {
        this.code = codeStr
        this.mPositionRect = mPositionRect
    }

    /**
     * 获取跳转Intent
     *
     * @param resultType 结果类型
     * @param code 结果内容
     * @return 跳转Intent
     */
    open fun getResultIntent(resultType: String?, code: Any?, codeScanStatus: CodeScanStatus): Intent {
        // Sets the target activity, result type, scan status, content and the stored position. The
        // position may be null if a subclass passed null.
        return ResultBuilder()
            .setClass(QrCodeResultActivity::class.java)
            .type(resultType)
            .addStatus(codeScanStatus)
            .content(code)
            .addPosition(mPositionRect)
            .build()
    }

    /**
     * 安全的Intent设值，空校验
     *
     * @param intent 需要设值的Inteng
     * @param key key
     * @param value value
     */
    fun putExtra(intent: Intent?, key: String?, value: String?) {
        // Skips a null or empty value and a null intent, so nothing is written in those cases.
        if (value != null && value.isNotEmpty() && intent != null) {
            intent.putExtra(key, value)
        }
    }

    /**
     * 上报结果
     *
     * @param code 码内容
     */
    fun reportCodeResult(code: String?, codeScanStatus: CodeScanStatus) {
        // Reporting is skipped when CodeModuleUtil.judgeIsLess2Second accepts the stored scan time
        // and now. This check runs before the null check on code. Otherwise a null code does
        // nothing, and a code flagged as sensitive is only logged. Any other code is uploaded
        // through a new CodeValueUpload wrapping a new QrCodeValueReport.
        val lastScanTime = CodeModuleUtil.getPresentScanCodeTime()
        val curlastScanTime = System.currentTimeMillis()
        if (CodeModuleUtil.judgeIsLess2Second(lastScanTime, curlastScanTime)) {
            Logger.logInfo(TAG, "report code is duplicate")
        } else if (code == null) {
            return
        } else {
            // QrCodeReportBigData is resolved from Koin on every call to this method.
            if (get<QrCodeReportBigData>().isSensitiveQrCode(code)) {
                Logger.logInfo(TAG, "isSensitiveQrCode")
            } else {
                CodeValueUpload(QrCodeValueReport()).reportCodeResult(code, codeScanStatus)
            }
        }
    }

    override suspend fun handleExtraStep(
        isContactEmpty: Boolean,
        isEmailEmpty: Boolean,
        emailAccount: Int
    ): Intent? {
        return null
    }

    override fun hasExtraStep(): Boolean {
        return false
    }

    companion object {
        /**
         * 日志打印Tag
         */
        private const val TAG = "CommonHandler"
    }
}
