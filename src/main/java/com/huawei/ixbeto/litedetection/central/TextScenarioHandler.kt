/*
 * Detects text in a screenshot with a lazily resolved LiteDetectionAbility, starts the text bubble
 * when text is found, and reports the result. doBitmapDetection makes a new session id, runs
 * detectText, sets the package name on the result, then calls reportData. reportData reuses that
 * id and the ability's version. detectText runs init, detect and destroy on the one cached ability
 * instance in that order. It skips all three when the network is down. A missing ability simply
 * yields an empty result.
 */
package com.huawei.ixbeto.litedetection.central

import android.content.Context
import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import com.huawei.hag.abilitykit.proguard.LiteDetectionAbility
import com.huawei.hag.abilitykit.proguard.ScenarioHandler
import app.log.Logger
import com.huawei.ixbeto.litedetection.datareport.TextExtractDataReporter
import com.huawei.ixbeto.litedetection.screenshottextdetect.ScreenshotTextDetectBubbleClickHandler
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.report.ScreenShotLiteResults
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class TextScenarioHandler(
    private val context: Context,
    private val scope: Scope,
    private val bubbleWidgetLauncher: BubbleWidgetLauncher,
) : ScenarioHandler, KoinComponent {
    /**
     * Shared between doBitmapDetection and reportData. Each call overwrites it before use.
     */
    private var currentSessionId: String = ""

    /**
     * Resolved from the Koin scope at most once, with the context as parameter. If no definition
     * exists, it stays null and every later access returns null.
     */
    private val liteDetectionAbilityLazy: Lazy<LiteDetectionAbility?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<LiteDetectionAbility>(LiteDetectionAbility::class, null) {
            parametersOf(context)
        }
    }

    override suspend fun doBitmapDetection(packageName: String, bitmap: Bitmap, screenShotPath: String) {
        Logger.info("TextScenarioHandler", "doBitmapDetection package is in text extraction white list")
        // Created before detectText so the bubble launch and the report share one trace id.
        currentSessionId = UUID.randomUUID().toString()
        val detectResult: SkillDetectResult = detectText(bitmap, screenShotPath, currentSessionId)
        detectResult.text = packageName
        reportData(detectResult, screenShotPath)
    }

    /**
     * Touching this first resolves the lazy value, even from reportData when detection was
     * skipped.
     */
    private fun getLiteDetectionAbility(): LiteDetectionAbility? {
        return liteDetectionAbilityLazy.value
    }


    private fun detectText(
        bitmap: Bitmap?, screenShotPath: String?, traceId: String,
    ): SkillDetectResult {
        // Returns before the ability is initialised, so init, detect and destroy all run or none
        // do.
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.info("TextScenarioHandler", "network is not connected")
            return SkillDetectResult.createEmpty()
        }
        this.getLiteDetectionAbility()?.init()
        // A null ability and a null detect result both fall back to an empty result.
        val detectResult: SkillDetectResult = this.getLiteDetectionAbility()?.detect(bitmap)
            ?: SkillDetectResult.createEmpty()

        Logger.info("TextScenarioHandler", "getTextDetectResult result is: ${detectResult.found}")
        this.getLiteDetectionAbility()?.destroy()
        // Only a found result is tagged with the single "text" skill and opens the bubble.
        // Otherwise it is returned unchanged.
        if (detectResult.found) {
            detectResult.skills = arrayOf(SkillInfo("text"))
            val textExtractListener = ScreenshotTextDetectBubbleClickHandler()
            bubbleWidgetLauncher.launch(bitmap, screenShotPath ?: "", textExtractListener, traceId)
        }
        return detectResult
    }

    /**
     * The version argument is "" when no ability could be resolved.
     */
    private fun reportData(detectResult: SkillDetectResult, screenShotPath: String) {
        val dataReporter: TextExtractDataReporter by inject()
        dataReporter.apply {
            setTraceId(currentSessionId)
        }.reportDetectResult(
            this.getLiteDetectionAbility()?.getVersion() ?: "",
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
     * Same rule as parseFirstSegment. For example, "{abc/def}" yields "def", and a path without
     * "/" yields "".
     */
    private fun parseSecondSegment(path: String?): String {
        val segments = path?.split(Regex("/"))
        return if ((segments?.size ?: 0) > 1) segments?.let { it[1].replace("}", "") }.toString() else ""
    }
}
