/*
 * Runs one shopping detection per screenshot and reports its outcome. doBitmapDetection first
 * makes a fresh session id, then calls detectSkill, then reportData, which reads that id back from
 * the shared field. detectSkill only starts the shopping bubble, and only when the network is up
 * and ScreenShotLiteResults.modeType is true. It always returns an empty result, so the report
 * carries just the package name and the path segments.
 */
package com.huawei.ixbeto.litedetection.central

import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import com.huawei.hag.abilitykit.proguard.ScenarioHandler
import com.huawei.ixbeto.litedetection.datareport.TextExtractDataReporter
import com.huawei.ixbeto.litedetection.screenshotshopping.ScreenshotShoppingBubbleClickHandler
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.report.ScreenShotLiteResults
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingScenarioHandler(
    private val bubbleWidgetLauncher: BubbleWidgetLauncher,
) : ScenarioHandler, KoinComponent {
    /**
     * Written at the start of each doBitmapDetection and read by reportData as the trace id, so
     * each new call replaces the previous value.
     */
    private var currentSessionId: String = ""

    override suspend fun doBitmapDetection(packageName: String, bitmap: Bitmap, screenShotPath: String) {
        // Must be set before detectSkill and reportData, since both use this id for the same
        // session.
        currentSessionId = UUID.randomUUID().toString()
        val detectResult: SkillDetectResult = detectSkill(bitmap, screenShotPath, currentSessionId)
        detectResult.text = packageName
        reportData(detectResult, screenShotPath)
    }

    /**
     * The launch is a side effect. The returned result never depends on it.
     */
    private fun detectSkill(bitmap: Bitmap?, screenShotPath: String?, traceId: String): SkillDetectResult {
        val modeType = ScreenShotLiteResults.modeType
        if (NetworkUtil.isNetworkConnected() && modeType) {
            //调用具体抽取接口
            val textExtractListener = ScreenshotShoppingBubbleClickHandler()
            // A null path is passed on as an empty string.
            bubbleWidgetLauncher.launch(bitmap, screenShotPath ?: "", textExtractListener, traceId)
        }
        return SkillDetectResult.createEmpty()
    }

    /**
     * Reports an empty version string and -1 as the second argument. The last argument is
     * "short_screenshot" when modeType is true, else "long_screenshot".
     */
    private fun reportData(detectResult: SkillDetectResult, screenShotPath: String) {
        val dataReporter: TextExtractDataReporter by inject()
        dataReporter.apply {
            setTraceId(currentSessionId)
        }.reportDetectResult("",
            -1,
            detectResult,
            "SCREENSHOT",
            parseFirstSegment(screenShotPath),
            parseSecondSegment(screenShotPath),
            if (ScreenShotLiteResults.modeType) "short_screenshot" else "long_screenshot")
    }

    // Both segments of a "{first}/{second}" path, with their braces removed.
    private fun parseFirstSegment(path: String?) = path?.split(Regex("/"))
        ?.let { it[0].replace("{", "") }
        .toString()

    /**
     * Returns "" when the path has no "/". For example, "{abc}" gives "", while "{abc/def}" gives
     * "def".
     */
    private fun parseSecondSegment(path: String?): String {
        val segments = path?.split(Regex("/"))
        return if ((segments?.size ?: 0) > 1) segments?.let { it[1].replace("}", "") }.toString() else ""
    }
}
