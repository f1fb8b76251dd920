/*
 * Offers a sheet footer button that opens the full-screen translation activity when a stored
 * screenshot exists, then reports the click. The availability check delegates to the injected
 * support checker. The view is inflated lazily and gets its click handler in getView. On each
 * click, the activity is started first, then two reports go out: a JSON bundle through the basic
 * reporter and an action-click event through the big-data reporter. The translating flag in
 * TranslateSettings is cleared between the two reports.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.TranslateSupportChecker
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TranslateSettings
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.ixbeto.utils.ActivityUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.language.LanguageManager
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TranslateActionItem(val activity: Activity): ActionItem, KoinComponent {

    /**
     * Slot index sent with the action-click event; it stays 0 until setPosition runs.
     */
    private var position = 0

    private val translateButton by lazy {
        LayoutInflater.from(activity).inflate(R.layout.sheet_translate_footer_item, null)
    }

    private val bigDataReporter by lazy { get<BigDataReporter>() }

    val configProvider by inject<TranslateSupportChecker>()

    override fun isSupported() = configProvider.isEnabled()

    override fun setPosition(position: Int) {
        this.position = position
    }

    override fun getView(): View {
        translateButton.setOnClickListener {
            startTranslate()
        }
        return translateButton
    }

    private fun startTranslate() {
        // The Optional from the screenshot config becomes null when empty, so a missing screenshot
        // takes the same error path as an empty one.
        if (!BitmapUtil.isEmptyBitmap(ScreenshotConfig.getInstance().getScreenshot().orElse(null))) {
            Logger.i(TAG, "startTranslationActivity")
            ActivityUtil.startTranslationActivity(activity)
        } else {
            Logger.e(TAG, "onClick to translation, screenshot is null, fail to jump.")
        }

        val languageManager = LanguageManager()
        val bundle = JSONObject().apply {
            // Source 1 marks full-screen translation mode; any other mode is sent as 2.
            val source = if (TranslateSettings.isFullScreen()) 1 else 2
            // The trigger's package; empty before any trigger.
            val packageName = get<IxbeToStartupInfo>().triggerPackageName
            put("package", packageName)
            // The target language is sent as the default index plus one, as a string: a default of
            // 0 becomes "1".
            put("target_language", (languageManager.getDefaultTargetLanguage() + 1).toString())
            put("style", "unknown")
            put("source", source)
        }
        // Event 1001 is sent even when the translation activity was not started.
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1001, bundle)
        // The translating flag is cleared on every click, whatever the screenshot outcome.
        TranslateSettings.setTranslating(false)
        // Without a source_key extra, the source type is derived from NORMAL.
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        val sourceType = SourceTypeUtils.getSourceType(sourceKey)
        bigDataReporter.reportActionClick("fullscreen_trans", position, sourceType)
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getExtraAction(): (() -> Unit)? {
        return null
    }

    override fun setCloseFunction(closeFunction: (String) -> Unit) {
        // do nothing
    }

    override fun onMaskStatusChanged(maskStatus: MaskStatus, value: Int?) {
        // do nothing
    }

    companion object {
        private const val TAG = "TranslateActionItem"
    }

}
