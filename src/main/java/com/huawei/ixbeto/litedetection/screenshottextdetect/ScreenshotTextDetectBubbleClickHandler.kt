/*
 * Handles a click on the screenshot text-detection bubble. It reports the click, then builds an
 * explicit Intent carrying the stored image path and trace id. The Intent goes either to an
 * injected BubbleLauncher or straight to SystemServiceUtil.startService. setTraceId and
 * setBitmapPath should run before onClick, or the empty-string defaults are sent.
 */
package com.huawei.ixbeto.litedetection.screenshottextdetect

import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.BubbleCallback
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleLauncher
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageActivityParser
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.BubbleTraceIdSetter
import com.huawei.hag.abilitykit.proguard.BubbleWidgetHandler
import com.huawei.scanner.basicmodule.util.report.ScreenShotLiteResults
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ScreenshotTextDetectBubbleClickHandler : BubbleClickHandler, BubbleTraceIdSetter,
    BubbleWidgetHandler, BubbleCallback, KoinComponent {

    /**
     * Holds the value from setBitmapPath; onClick reads it at click time.
     */
    private var imagePath = ""
    private var traceId = ""

    /**
     * Koin's inject is lazy, so the reporter is looked up by this qualifier on first use, which
     * must match the one registered in screenshotTextDetectModule.
     */
    private val widgetReporter: BubbleWidgetReporter by inject(
        named("ScreenshotTextDetectBubbleWidgetReporter")
    )

    override fun setTraceId(traceId: String) {
        this.traceId = traceId
    }

    override fun setBitmapPath(bitmapPath: String) {
        imagePath = bitmapPath
    }

    override fun onClick(
        context: Context,
        packageAndActivityName: String,
        clickMethod: String
    ) {
        // a false mode type is treated as a long screenshot
        val isLongScreenShot = !ScreenShotLiteResults.modeType

        Logger.i(
            "ScreenshotTextDetectBubbleClickHandler",
            "on click"
        )
        // The click is reported before the Intent is built or launched.
        widgetReporter.reportClick(packageAndActivityName, traceId)
        val intent = Intent().apply {
            putExtra("image_uri", imagePath)
            if (isLongScreenShot) {
                putExtra("source_key", "LONG_SCREEN_SHOT")
                putExtra("LONG_SCREEN_SHOT", true)
            } else {
                putExtra("source_key", "SCREENSHOT_TEXT")
            }
            // Only the first element of the split result is sent as pkgName.
            putExtra("pkgName", PackageActivityParser.split(packageAndActivityName)[0])
            putExtra("sheet_content_id", 2)
            setClassName("com.huawei.ixbeto", "com.huawei.ixbeto.IxbeToService")
            putExtra("inside", 1)
            putExtra("trace_id", traceId)
        }
        // Long screenshots go through a BubbleLauncher fetched from Koin on each click; the other
        // case starts the service directly.
        if (isLongScreenShot) {
            get<BubbleLauncher>().launch(intent, context)
        } else {
            // isLongScreenShot is always false on this branch, so this extra is false whenever it
            // is present.
            intent.putExtra("is_long_screen_shot", isLongScreenShot)
            SystemServiceUtil.startService(context, intent)
        }
    }
}
