/*
 * Opens the feedback plugin page from an activity after filling a shared FeedbackPictureHolder
 * with the on-screen result and, for image-based sources, the source picture. The source comes
 * from the intent's source_key extra, defaulting to NORMAL, and also drives the click report sent
 * after launch. The report carries the suggestion count from the callback stored by
 * registerCallback, or 0 when none is set.
 */
package com.huawei.ixbeto.sheetuikit.header

import android.app.Activity
import app.ixbeto.launch.IxbeToStartupInfo
import app.source.ScanSourceMode
import com.huawei.hag.abilitykit.proguard.FeedbackCallback
import com.huawei.hag.abilitykit.proguard.FeedbackCallbackRegistrar
import com.huawei.hag.abilitykit.proguard.FeedbackPictureHolder
import com.huawei.hag.abilitykit.proguard.FeedbackPluginEntry
import com.huawei.ixbeto.litedetection.helper.UriHelper
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.ixbeto.sheetuikit.action.SheetActionBigDataReporter
import com.huawei.scanner.drawerlayoutmodule.api.FeedbackLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class IxbeToFeedbackLauncher : FeedbackLauncher, FeedbackCallbackRegistrar, KoinComponent {
    /**
     * Held until replaced; registering null clears it.
     */
    private var callback: FeedbackCallback? = null
    private val reporterLazy: Lazy<SheetActionBigDataReporter> = lazy { get<SheetActionBigDataReporter>() }
    private val reporter: SheetActionBigDataReporter
        get() = reporterLazy.value

    override fun launchFeedbackPage(activity: Activity, suggestionCount: Int) {
        // Lazy Koin lookups, so the UriHelper is only resolved for image-based sources.
        val bitmapHolderLazy = inject<FeedbackPictureHolder>()
        val uriHelperLazy = inject<UriHelper>()
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        // Image-based sources hand over their picture, scaled down to the screen size
        when (sourceKey) {
            "browser", "LONG_SCREEN_SHOT", "PHOTO", "SCREENSHOT" -> {
                val screenHeight = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
                val screenWidth = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
                // A null loaded bitmap stores null as the original; otherwise BitmapUtil resizes
                // it against the real screen width and height.
                bitmapHolderLazy.value.setOriginalBitmap(uriHelperLazy.value.loadBitmap()
                    ?.let { BitmapUtil.resizeDownBySideLength(it, screenWidth, screenHeight, false) })
            }
        }
        // The result view is captured for every source, including NORMAL.
        bitmapHolderLazy.value.setResultBitmap(BitmapUtil.getBitmapFromView(activity.findViewById(R.id.ixbeto_content)))

        FeedbackPluginEntry().also {
            // Order is kept: intent creation, then extras, then launch.
            it.createJumpIntent(activity)
            it.putExtra("user_enter_count", suggestionCount)
            it.putExtra("triggerPackage", get<IxbeToStartupInfo>().triggerPackageName)
            it.launch(activity)
        }

        // Sent after launching, with the source key mapped to a scan source type.
        reporter.reportActionClick(
            "suggestions",
            callback?.getSuggestionCount() ?: 0,
            ScanSourceMode.mapSourceType(sourceKey)
        )
    }

    override fun registerCallback(callback: FeedbackCallback?) {
        this.callback = callback
    }
}
