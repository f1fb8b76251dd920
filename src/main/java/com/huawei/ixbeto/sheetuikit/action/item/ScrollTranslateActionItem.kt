/*
 * Offers a sheet footer button that, when tapped, takes a screenshot, hands it to the translation
 * controller for scroll translation and closes the sheet. Koin supplies the collaborators: the
 * controller, the config, the screenshot source and a UI coroutine scope are injected, and the
 * reporter is fetched on first use. The host is expected to call setPosition before clicks so that
 * the analytics event carries the item's slot. getView attaches the click handler to a single
 * lazily inflated view.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.ConfigProvider
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.ScreenshotSource
import com.huawei.hag.abilitykit.proguard.SheetUtil
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TranslateController
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ScrollTranslateActionItem(val activity: Activity): ActionItem, KoinComponent {

    /**
     * Slot index sent with the click analytics; it stays 0 until setPosition is called.
     */
    private var position = 0

    private val translateController by inject<TranslateController>()

    private val configProvider by inject<ConfigProvider>()

    private val uiCoroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    private val screenshotSource by inject<ScreenshotSource>()

    /**
     * Inflated once on first access with no parent, so every getView call returns the same view
     * instance.
     */
    private val scrollTranslateButton by lazy {
        LayoutInflater.from(activity).inflate(R.layout.sheet_scroll_translate_footer_item, null)
    }

    private val bigDataReporter by lazy { get<BigDataReporter>() }

    /**
     * The item is offered only when the config switch is on and the sheet utility also reports
     * support for this activity.
     */
    override fun isAvailable() = configProvider.isEnabled() && SheetUtil.isSupported(activity)

    override fun setPosition(position: Int) {
        this.position = position
    }

    override fun getView(): View {
        // Setting the listener again replaces the previous one on the same view, so repeated
        // getView calls do not stack handlers.
        scrollTranslateButton.setOnClickListener {
            startScrollTranslate()
        }
        return scrollTranslateButton
    }

    private fun startScrollTranslate() {
        // The click work runs in the scope injected under the UI qualifier, not on the caller's
        // stack.
        uiCoroutineScope.launch {
            val screenshot = screenshotSource.getScreenshot()
            // An empty or missing screenshot skips translation and leaves the sheet open; only the
            // error is logged.
            if (!BitmapUtil.isEmptyBitmap(screenshot)) {
                Logger.i(TAG, "start scroll translate")
                translateController.translate(screenshot)
                SheetUtil.closeSheet(activity, null, false)
                PreferenceUtils.updateScrollTranslateGuideTipsState()
            } else {
                Logger.e(TAG, "onClick to translation, screenshot is null, fail to jump.")
            }
            // Reporting runs whether or not translation started; a missing source_key extra is
            // reported as NORMAL.
            val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
            val sourceType = SourceTypeUtils.getSourceType(sourceKey)
            bigDataReporter.report("scrollscreen_trans", position, sourceType)
        }
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getExtraAction(): (() -> Unit)? {
        return null
    }

    override fun setCloseListener(closeFunction: (String) -> Unit) {
        // do nothing
    }

    override fun onMaskStatusChanged(maskStatus: MaskStatus, value: Int?) {
        // do nothing
    }

    companion object {
        private const val TAG = "ScrollTranslateFooterItem"
    }

}
