/*
 * Offers a full-screen translation shortcut that stores the OCR result and screenshot it is given.
 * It shows itself only for a Chinese locale with valid OCR text, and only outside long-screenshot
 * mode. When run, it posts a full-screen translation request that carries the screenshot to a
 * selection event model scoped to the activity.
 */
package com.huawei.ixbeto.translatemodule

import android.graphics.Bitmap
import android.graphics.Rect
import app.source.ScanSourceMode
import androidx.fragment.app.FragmentActivity
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.BitmapDependentService
import com.huawei.hag.abilitykit.proguard.ServiceParams
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import com.huawei.hag.abilitykit.proguard.OcrInfoDependentService
import com.huawei.hag.abilitykit.proguard.TextCheckUtil
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import ocr.result.QrOcrResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class FullScreenTranslateShortcutService : NetCheckedService, OcrInfoDependentService, BitmapDependentService, KoinComponent {

    /**
     * Null until setScreenshot is called; routing returns without posting while it is null.
     */
    private var screenshot: Bitmap? = null

    /**
     * Must be set through setOcrResult before checkValid reads it; reading an unset lateinit
     * throws.
     */
    private lateinit var ocrResult: QrOcrResult

    companion object {
        private const val TAG = "FullScreenTranslateShortcutService"
    }

    /**
     * Short-circuits: for a locale other than Chinese, neither the OCR text nor the
     * long-screenshot state is checked.
     */
    override suspend fun checkValid(): Boolean =
        LanguageUtil.isChinese() && TextCheckUtil.isTextValid(
            OcrTextResult.getAllText(ocrResult.textResult)
        ) && !ScanSourceMode.isLongScreenshotActive()

    override fun getIconRes() = R.drawable.ic_full_translate

    override fun getTitle() = BaseAppUtil.getContext().resources.getString(R.string.ar_fullscreen_translate)

    /**
     * Always false, whatever checkValid returns.
     */
    override fun isSupported() = false

    override fun getServiceName() = TAG

    override fun startService(): (FragmentActivity) -> Unit = ::routing

    override fun isNeedCheckNetwork() = true

    override suspend fun prepareData() {}

    override suspend fun cleanup() {}

    override fun setScreenshot(bitmap: Bitmap?) {
        screenshot = bitmap
    }

    override fun setOcrResult(hiAiOcrResult: QrOcrResult) {
        this.ocrResult = hiAiOcrResult
    }

    private fun routing(activity: FragmentActivity) {
        val screenshotBitmap = screenshot ?: return
        // Reading value resolves Koin's lazy viewModel delegate to the instance held by this
        // activity's ViewModelStore, so every other user on the same activity shares that
        // instance.
        val contentSelectionEvent = activity.viewModel<ContentSelectionEvent>().value
        // Rect() has all four coordinates at zero, so no sub-region is selected and the whole
        // screenshot is sent.
        contentSelectionEvent.postServiceEvent(ServiceRequest(
            type = ServiceType.FULL_SCREEN_TRANSLATION,
            data = ServiceParams(
                selectedRange = Rect(),
                screenshotBitmap = screenshotBitmap,
            )
        ))
    }
}
