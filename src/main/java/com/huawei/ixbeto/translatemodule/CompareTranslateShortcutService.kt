/*
 * Offers a compare-translation shortcut. A host first feeds it an OCR result and a screenshot
 * through the two setters, then asks checkValid whether the shortcut should be shown. When the
 * shortcut is chosen, the host invokes the function returned by startService with an activity.
 * Routing hands the screenshot to the injected scroll translate manager, starts the compare scroll
 * and sends a click report. The OCR result must be set before checkValid runs, because checkValid
 * reads it.
 */
package com.huawei.ixbeto.translatemodule

import android.graphics.Bitmap
import app.source.ScanSourceMode
import androidx.fragment.app.FragmentActivity
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.CompareScrollHelper
import com.huawei.hag.abilitykit.proguard.CompareTranslateSupport
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.BitmapDependentService
import com.huawei.hag.abilitykit.proguard.ScrollScreenshotLauncher
import com.huawei.hag.abilitykit.proguard.ScrollTranslateManager
import com.huawei.hag.abilitykit.proguard.OcrInfoDependentService
import com.huawei.hag.abilitykit.proguard.TextCheckUtil
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.ixbeto.hitouchcommon.common.util.SplitScreenResizeableUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ParallelViewUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import ocr.result.QrOcrResult
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CompareTranslateShortcutService : NetCheckedService, OcrInfoDependentService, BitmapDependentService, KoinComponent {
    /**
     * Stays null until setScreenshot is called, and routing does nothing while it is null.
     */
    private var screenshot: Bitmap? = null

    /**
     * Koin resolves this lazily on first access; checkValid uses it for the language check and the
     * device support check.
     */
    private val compareTranslateSupport: CompareTranslateSupport by inject()

    /**
     * Receives the screenshot in routing before the compare scroll starts.
     */
    private val scrollTranslateController: ScrollTranslateManager by inject()

    /**
     * This is lateinit, so reading it in checkValid before setOcrResult has stored a value throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cachedOcrResult: QrOcrResult

    companion object {
        private const val TAG = "CompareTranslateShortcutService"
    }

    /**
     * Combines six conditions. Each one is computed and logged before the result is formed, so the
     * log shows every flag even when the answer is already false.
     */
    override suspend fun checkValid(): Boolean {
        val context = BaseAppUtil.getContext()
        val scanMode = AppConfig().getPackageName()

        // Short-circuits from left to right: if the locale check fails, the OCR text is not
        // checked and the language support lookup is skipped.
        val isSupportLanguage = LanguageUtil.isChinese() && TextCheckUtil.isTextValid(
            OcrTextResult.getAllText(cachedOcrResult.textResult)
        ) && compareTranslateSupport.isLanguageSupported()
        val isSupportLongScreenshot = ScrollScreenshotLauncher.isSupported(context)
        val isSupportCompareTranslation = compareTranslateSupport.isSupported(context)
        val isNotFromLongScreenShot = !ScanSourceMode.isLongScreenshotActive()
        val isSupportSplitScreen = SplitScreenResizeableUtil.isSupportSplitScreen(context, scanMode)
        val isNotFromParallelView = !ParallelViewUtil.isIxbeToEnterFromParallelView
        Logger.info(
            TAG,
            "isValid: isSupportLanguage: $isSupportLanguage, " +
                    "isSupportLongScreenshot: $isSupportLongScreenshot, " +
                    "isSupportCompareTranslation: $isSupportCompareTranslation, " +
                    "isNotFromLongScreenShot: $isNotFromLongScreenShot, " +
                    "isSupportSplitScreen: $isSupportSplitScreen, " +
                    "isNotFromParallelView: $isNotFromParallelView, "
        )
        // True only when all six flags are true; for example, an active long screenshot alone
        // makes the result false.
        return isSupportLanguage && isSupportLongScreenshot && isSupportCompareTranslation &&
                isNotFromLongScreenShot && isSupportSplitScreen && isNotFromParallelView
    }

    override fun getIconRes() = R.drawable.ic_compare_translate

    override fun getTitle() = BaseAppUtil.getContext().resources.getString(R.string.compare_translate)

    /**
     * Always true, whatever the state; the gating that depends on state happens in checkValid.
     */
    override fun isSupported() = true

    override fun getServiceName() = TAG

    /**
     * Returns a reference bound to this instance, so the caller can run routing later with its own
     * activity.
     */
    override fun startService(): (FragmentActivity) -> Unit = ::routing

    /**
     * Asks the host to check the network before the service starts.
     */
    override fun isNeedCheckNetwork() = true

    override suspend fun prepareData() {}

    override suspend fun cleanup() {}

    override fun setScreenshot(bitmap: Bitmap?) {
        screenshot = bitmap
    }

    override fun setOcrResult(hiAiOcrResult: QrOcrResult) {
        this.cachedOcrResult = hiAiOcrResult
    }

    private fun routing(activity: FragmentActivity) {
        // A null screenshot returns here, before the report below, so no click is reported in that
        // case.
        val screenshotBitmap = screenshot ?: return
        // A bitmap that is non-null but empty only logs a warning, and nothing is started.
        if (BitmapUtil.isEmptyBitmap(screenshotBitmap)) {
            Logger.warn(TAG, "onClick to translation, screenshot is null, fail to jump.")
        } else {
            Logger.info(TAG, "start scroll translate")
            // The manager receives the bitmap first, and only then is the compare scroll launched
            // for the activity.
            scrollTranslateController.setScreenshot(screenshotBitmap)
            CompareScrollHelper.startCompareScroll(activity, null, true)
            // The guide tips state is updated only on this path, where the compare scroll was
            // started.
            PreferenceUtils.updateScrollTranslateGuideTipsState()
        }
        // The click is reported whether or not the screenshot could be used
        val param = JSONObject()
        // Every click that gets past the null check sends this same payload.
        param.put("transmode", "word")
        BasicReporterUtil.report(activity, 1321, param)
    }
}
