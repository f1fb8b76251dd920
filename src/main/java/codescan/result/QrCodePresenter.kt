/*
 * Handles codes that need extra work after a scan by checking them against the inherited
 * qrCodeModel and reporting the outcome to the view.
 */
package codescan.result

import app.log.Logger
import d.d.k.x0.fragment.model.BitmapItem
import codescan.view.CodeScanViewCallback
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.ixbeto.codescanbottomsheet.common.BaseQrCodePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope
import qrcode.model.QrCode

/**
 * 二维码扫描结果展示的呈现层。
 * Handles post-scan tips (Alipay, Harmony, email, map).
 */
class QrCodePresenter(
    view: CodeScanViewCallback,
    fragmentScope: Scope,
    coroutineScope: kotlinx.coroutines.CoroutineScope
) : BaseQrCodePresenter(view, fragmentScope, coroutineScope), KoinComponent {

    private val scanView = view

    /**
     * Harmony codes are checked first and only show the tip. Otherwise, if a tip is due, the
     * package name and message resource id go to the view. Returning true marks the code as
     * handled, and false leaves it to the caller.
     */
    override fun doExtraWorkForSpecialQrCode(qrCode: QrCode): Boolean {
        if (qrCodeModel.isHarmonyQrCode(qrCode)) {
            Logger.logInfo("QrCodePresenter", "is Harmony QrCode")
            showHarmonyTextResult()
            return true
        }
        if (qrCodeModel.shouldShowTip(qrCode)) {
            val pair = qrCodeModel.getPostProcessResult(qrCode)
            scanView.reportScanSuccess(pair.first, pair.second, qrCode)
            return true
        }
        return false
    }

    /**
     * Ignores the bitmap and always shows the harmony tip.
     */
    override suspend fun recognizeSelectedArea(bitmapItem: BitmapItem) {
        showHarmonyTextResult()
    }

    /**
     * Always false, so no code takes the special-jump path here.
     */
    override suspend fun doSpecialJump(qrCode: QrCode, bitmapItem: BitmapItem?): Boolean {
        return false
    }

    /**
     * Always false, so no code is treated as special here.
     */
    override fun isSpecialQrCode(qrCode: QrCode): Boolean {
        Logger.logInfo("QrCodePresenter", "oversea isQrCodeNeedShowPopupMenu")
        return false
    }

    override fun showHarmonyTextResult() {
        scanView.showTips(R.string.harmony_tips_change)
    }
}
