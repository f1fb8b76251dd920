/*
 * Runs on-device detection on a shared image and opens the chosen result link. detectImage reads
 * the caller's bundle into per-call fields, checks and decodes the image, then runs the lazily
 * obtained detection ability on an IO coroutine while the calling thread waits on a latch for up
 * to three seconds. That coroutine applies a label blacklist, creates a session id and reports the
 * outcome. openUri reuses the mode and session id left by the last detection.
 */
package com.huawei.ixbeto.litedetection.central

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.BlackTypeChecker
import com.huawei.hag.abilitykit.proguard.ImageChecker
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.hag.abilitykit.proguard.LiteDetectionAbility
import com.huawei.hag.abilitykit.proguard.LiteDetector
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SkillLauncher
import com.huawei.ixbeto.litedetection.datareport.TextExtractDataReporter
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.ScreenShotLiteResults
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class LiteDetectorImpl(private val koinScope: Scope, private val context: Context) : LiteDetector, KoinComponent {
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val skillLauncher: SkillLauncher by inject()

    /**
     * Resolved once, on first use, from the given Koin scope with the context as parameter; when
     * the scope has no binding it is null, so detection yields an empty result and getModeVersion
     * returns -1.
     */
    private val liteDetectionAbility: LiteDetectionAbility? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        koinScope.getOrNull<LiteDetectionAbility>(qualifier = null, parameters = { parametersOf(context) })
    }

    private val labelRepository: FeatureConfigReader by inject()

    private var job: Job? = null

    private var sessionId: String = ""

    private var packageName: String = ""

    private var activityName: String = ""

    private var screenShotType: String = ""

    private var mode: String = ""

    /**
     * A repeated call cancels the previous init job first, so only the latest initialisation stays
     * in flight.
     */
    override suspend fun init() {
        job?.cancel()
        Logger.info(TAG, "init")
        job = coroutineScope.launch { liteDetectionAbility?.init() }
    }

    /**
     * Joining first keeps destroy from running while an init launched by init() is still
     * executing.
     */
    override suspend fun destroy() {
        job?.join()
        Logger.info(TAG, "destroy")
        liteDetectionAbility?.destroy()
    }

    /**
     * mode and sessionId come from the most recent detectImage call; before any detection both are
     * empty, so the regular open path is taken.
     */
    override fun openUri(uriString: String, selectSkills: SkillInfo) {
        if ("browser" == mode) {
            skillLauncher.openInBrowser(context, uriString, sessionId)
        } else {
            skillLauncher.open(context, uriString, sessionId)
        }
    }

    override fun detectImage(uri: Uri, bundle: Bundle): SkillDetectResult {
        parseBundle(bundle)
        Logger.info(TAG, "doImageDetection")
        val imageChecker: ImageChecker by inject()
        var result = SkillDetectResult.CREATOR.createEmpty()
        // An oversized image is never decoded, but the empty result still carries the uri as its
        // text.
        if (!imageChecker.isImageSizeValid(uri, true)) {
            Logger.warn(TAG, "image is too big, do not detect")
            return result.apply {
                text = uri.toString()
            }
        }
        val bitmap = BitmapUtil.decodeFile(uri)
        // Unlike the size check, a failed decode returns an empty result without the uri text.
        if (bitmap == null) {
            Logger.error(TAG, "invalid uri")
            return SkillDetectResult.CREATOR.createEmpty()
        }
        // The latch lets this non-suspending method wait for the coroutine, which counts down only
        // after writing result and reporting.
        val latch = CountDownLatch(1)
        coroutineScope.launch {
            result = liteDetectionAbility?.detect(bitmap) ?: SkillDetectResult.CREATOR.createEmpty()
            val categoryType = bundle.getInt("classifyType", -1)
            Logger.info(TAG, "categoryType: $categoryType")
            val blackTypeList = labelRepository.getFeatureBlackLabelList("textExtractionFromPhotoGallery")
            // A category on the gallery text-extraction blacklist forces found to false; a bundle
            // without classifyType gives -1, checked like any other value.
            if (BlackTypeChecker.isInBlackType(categoryType, blackTypeList)) {
                Logger.info(TAG, "categoryType is in blackType")
                result.found = false
            }
            // A fresh id per detection, used as the reporter's trace id and later by openUri.
            sessionId = UUID.randomUUID().toString()
            val textExtractDataReporter: TextExtractDataReporter by inject()
            textExtractDataReporter.setTraceId(sessionId)
            textExtractDataReporter.reportDetectResult(liteDetectionAbility?.getVersion() ?: "", categoryType,
                    result, mode, packageName, activityName, screenShotType)
            Logger.info(TAG, "result is: ${result.found}")
            result.text = uri.toString()
            latch.countDown()
        }
        // Wait a bounded time for the detection coroutine before returning
        latch.await(3000, TimeUnit.MILLISECONDS)
        return result
    }

    override fun detectScreen(): SkillDetectResult {
        Logger.info(TAG, "doScreenDetection, not implement yet")
        return SkillDetectResult.CREATOR.createEmpty()
    }

    override fun getModeVersion(): Int {
        return liteDetectionAbility?.getModeVersion() ?: -1
    }

    private fun parseBundle(bundle: Bundle) {
        ScreenShotLiteResults.modeType = true
        val activity = IntentExtraUtil.getParcelableStringExtra(bundle, PACKAGE_NAME)
        ScreenShotLiteResults.modeType = bundle.getBoolean(MODE_TYPE, true)
        bundle.getBoolean("")
        // The extra has the form "{package/activity}"
        val pkgAndCla = activity?.split("/".toRegex())
        val pkg = pkgAndCla?.get(0)?.replace("{", "")
        // Example: "{com.example.app/com.example.app.Main}" splits into "{com.example.app" and
        // "com.example.app.Main}", giving packageName "com.example.app" and activityName
        // "com.example.app.Main"; a missing extra makes pkg null and packageName the string
        // "null".
        packageName = pkg.toString()
        // Without a "/" part, activityName is empty.
        activityName = ""
        if ((pkgAndCla?.size ?: 0) > 1) {
            activityName = pkgAndCla?.get(1)?.replace("}", "").toString()
        }
        // Only the photos and browser packages get a mode; any other source leaves it empty.
        mode = when(packageName) {
            "com.huawei.photos" -> "PHOTO"
            "com.huawei.browser" -> "browser"
            else -> ""
        }
        screenShotType = if (ScreenShotLiteResults.modeType) "short_screenshot" else "long_screenshot"
    }

    companion object {
        private const val TAG = "LiteDetectorImpl"
        private const val MODE_TYPE = "modeType"
        private const val PACKAGE_NAME = "packageName"
    }
}
