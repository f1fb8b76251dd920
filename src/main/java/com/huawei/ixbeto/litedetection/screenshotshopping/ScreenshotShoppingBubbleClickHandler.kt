/*
 * Handles a tap on the screenshot-shopping bubble by first recording the click through an injected
 * reporter and then starting IxbeToService with the source tag, the tapped app's package, a sheet
 * content id, the bitmap path and the trace id. Call setTraceId and setBitmapPath before onClick,
 * because onClick reads both fields as they stand at that moment.
 */
package com.huawei.ixbeto.litedetection.screenshotshopping

import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.BubbleCallback
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleTraceIdSetter
import com.huawei.hag.abilitykit.proguard.BubbleWidgetHandler
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageActivityParser
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 *  ScreenshotShopping Bubble Callback.
 */
class ScreenshotShoppingBubbleClickHandler : BubbleClickHandler, BubbleTraceIdSetter, BubbleWidgetHandler, BubbleCallback,
    KoinComponent {
  /**
   * Koin resolves this lazily on first use, under the same qualifier that screenshotShoppingModule
   * binds to a factory, so each handler gets its own reporter.
   */
  private val widgetReporter: BubbleWidgetReporter by inject(named("ScreenshotShoppingBubbleWidgetReporter"))
  private var bitmapPath = ""
  private var traceId: String = ""

  override fun setTraceId(traceId: String) {
    this.traceId = traceId
  }

  override fun setBitmapPath(bitmapPath: String) {
    this.bitmapPath = bitmapPath
  }

  override fun onClick(context: Context, packageAndActivityName: String, clickMethod: String) {
    Logger.info("ScreenshotShoppingBubbleClickHandler", "on click")
    // The click is reported before the intent is built, so it is recorded even if startService
    // fails.
    widgetReporter.reportClick(packageAndActivityName, traceId)
    val sheetCardLabel = 3
    val intent = Intent()
    // The explicit component means this intent reaches only IxbeToService in that package.
    intent.setClassName("com.huawei.ixbeto", "com.huawei.ixbeto.IxbeToService")
    intent.putExtra("source_key", "SCREENSHOT_SHOPPING")
    // Only the first element of the split string is sent as pkgName.
    intent.putExtra("pkgName", PackageActivityParser.split(packageAndActivityName)[0])
    intent.putExtra("sheet_content_id", sheetCardLabel)
    intent.putExtra("BitmapPathKey", bitmapPath)
    intent.putExtra("trace_id", traceId)
    context.startService(intent)
  }
}
