/*
 * Decides whether a scroll-translate shortcut is offered for the current screen, and starts it
 * when the user picks it. The host hands in state first: setScreenshot stores the bitmap and
 * setOcrResult stores the recognised text. checkValid then reads the OCR text, the locale,
 * scan-mode flags and the foreground package to decide visibility. startService returns a
 * reference to routing, so the host calls it later with an activity. That call passes the stored
 * screenshot to ScrollTranslateManager, starts the compare-scroll flow and reports the click.
 */
package com.huawei.ixbeto.translatemodule

import android.graphics.Bitmap
import app.source.ScanSourceMode
import androidx.fragment.app.FragmentActivity
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.ForegroundAppInfo
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.BitmapDependentService
import com.huawei.hag.abilitykit.proguard.CompareScrollHelper
import com.huawei.hag.abilitykit.proguard.ScrollScreenshotLauncher
import com.huawei.hag.abilitykit.proguard.ScrollTranslateManager
import com.huawei.hag.abilitykit.proguard.OcrInfoDependentService
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TextCheckUtil
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import app.log.Logger as LogUtil
import ocr.result.QrOcrResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ScrollTranslateShortcutService : NetCheckedService, OcrInfoDependentService, BitmapDependentService, KoinComponent {
    val bigDataReporter: BigDataReporter by lazy { get() }
    /**
     * When the current foreground package is in this list, checkValid reports false and the
     * shortcut is hidden.
     */
    private val excludedPackages = listOf(
            "com.android.gallery3d",
            "com.huawei.photos",
            "com.ss.android.ugc.aweme",
            "com.ss.android.ugc.aweme.lite"
    )
    /**
     * Resolved lazily through Koin, so the manager is only looked up when startScrollTranslate
     * first uses it.
     */
    val translator: ScrollTranslateManager by inject()

    /**
     * This stays null until setScreenshot runs. While it is null, startScrollTranslate returns
     * without starting anything and without reporting.
     */
    private var screenshot: Bitmap? = null

    /**
     * Must be set through setOcrResult before checkValid runs on a Chinese locale, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cachedOcrResult: QrOcrResult

    override fun setScreenshot(screenshot: Bitmap?) {
        this.screenshot = screenshot
    }

    override fun isNeedCheckNetwork(): Boolean {
        return true
    }

    override suspend fun prepareData() {
    }

    /**
     * Returns false for every locale that is not Chinese. The Chinese branch is an && chain that
     * stops at the first failure. For example, OCR text that fails isTextValid returns false
     * before the package or scan mode is checked. When the text check passes, a foreground package
     * of "com.huawei.photos" or a mode of "PHOTO" still gives false.
     */
    override suspend fun checkValid(): Boolean {
        ForegroundAppInfo.getCurrentPackage()

        return if (LanguageUtil.isChinese()) {
            TextCheckUtil.isTextValid(OcrTextResult.getAllText(cachedOcrResult.textResult))
                    && ScrollScreenshotLauncher.isSupported(BaseAppUtil.getContext())
                    && !ScanSourceMode.isLongScreenshotActive()
                    && isPackageAllowed()
                    && ScanSourceMode.getMode() != "PHOTO"
        } else {
            false
        }
    }

    /**
     * Returns a function reference instead of running anything, so no work happens until the host
     * invokes it with an activity.
     */
    override fun startService(): (FragmentActivity) -> Unit = ::routing

    override fun getIconRes(): Int = R.drawable.ic_scroll_translate

    override fun isSupported(): Boolean {
        return true
    }

    override suspend fun cleanup() {
    }

    override fun setOcrResult(hiAiOcrResult: QrOcrResult) {
        cachedOcrResult = hiAiOcrResult
    }

    override fun getServiceName(): String {
        return "ScrollTranslateShortcutService"
    }

    override fun getTitle(): String {
        return BaseAppUtil.getContext().resources.getString(R.string.scroll_translate)
    }

    /**
     * Uses an exact string match on the whole package name. "com.ss.android.ugc.aweme" is blocked,
     * but any other package name, even one that only shares that prefix, is allowed.
     */
    fun isPackageAllowed(): Boolean {
        val packageName = ForegroundAppInfo.getCurrentPackage()
        return !excludedPackages.contains(packageName)
    }

    private fun routing(context: FragmentActivity) {
        startScrollTranslate(context)
    }

    fun startScrollTranslate(context: FragmentActivity) {
        val curScreenshot = screenshot ?: return
        // The manager must receive the screenshot before startCompareScroll runs, so the compare
        // flow has a bitmap to work on.
        if (!BitmapUtil.isEmptyBitmap(curScreenshot)) {
            LogUtil.info("ScrollTranslateShortcutService", "start scroll translate")
            translator.setScreenshot(curScreenshot)
            CompareScrollHelper.startCompareScroll(context, null, false)
            // Updates the guide-tips preference only after a successful start.
            PreferenceUtils.updateScrollTranslateGuideTipsState()
        } else {
            LogUtil.error("ScrollTranslateShortcutService", "onClick to translation, screenshot is null, fail to jump.")
        }
        // The click is reported even when the bitmap was empty, but not when the screenshot was
        // null. The source type falls back to "NORMAL" when the launching intent has no source_key
        // extra.
        val sourceKey = IntentExtraUtil.getStringExtra(context.intent, "source_key", "NORMAL")
        bigDataReporter.reportActionClick("scrollscreen_trans", -1, SourceTypeUtils.getSourceType(sourceKey))
    }
}
