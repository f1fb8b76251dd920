package com.huawei.ixbeto.litedetection.central

import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyMosaicDetector
import com.huawei.hag.abilitykit.proguard.ScenarioHandler
import com.huawei.hag.abilitykit.proguard.WhiteListChecker
import com.huawei.ixbeto.privacyprotect.bubble.PrivacyProtectBubbleClickHandler
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.time.Clock
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Checks each screenshot for private content: it throttles calls, splits the "{package/activity}"
 * string, and tests the screen with name matches and the mosaic detector. When a listed screen
 * matches, it launches a bubble with the bitmap and the current request id.
 */
class PrivacyProtectScenarioHandler(private val bubbleWidgetLauncher: BubbleWidgetLauncher) :
    ScenarioHandler,
    KoinComponent {
    /**
     * Created lazily on first access, with the application context from BaseAppUtil as its
     * parameter; only the two bitmap checks use it.
     */
    private val privacyMosaicDetector: PrivacyMosaicDetector by inject { parametersOf(BaseAppUtil.getContext()) }

    /**
     * Epoch millis of the last call to isCaptureIntervalElapsed, written on every call, including
     * throttled ones.
     */
    private var lastCaptureTime = 0L
    /**
     * Replaced with a new random UUID on each doBitmapDetection call, so each bubble launch gets
     * its own id.
     */
    private var requestId = ""


    override suspend fun doBitmapDetection(text: String, bitmap: Bitmap, activityInfo: String) {
        Logger.i("PrivacyProtectScenarioHandler", "doBitmapDetection package is not in white list")
        requestId = UUID.randomUUID().toString()
        // The result is used only to attach the text; doBitmapDetection returns nothing.
        val privacyMosaic = detectPrivacyMosaic(activityInfo, bitmap, requestId)
        privacyMosaic.text = text
    }

    /**
     * Takes the part after the first slash and drops closing braces, e.g. "{a.b/a.b.Main}" gives
     * "a.b.Main"; null or a string without a slash gives "".
     */
    private fun getActivityClassName(packageActivity: String?): String {
        val activityName =
            packageActivity?.split(Regex("/"), 0) ?: return ""
        return if (activityName.size > 1) {
            activityName[1].replace("}", "")
        } else ""
    }

    /**
     * Takes the part before the first slash and drops opening braces, e.g. "{a.b/a.b.Main}" gives
     * "a.b".
     */
    private fun getPackageName(packageActivity: String?): String {
        val activityName =
            packageActivity?.split(Regex("/"), 0)
        return activityName?.get(0)?.replace("{", "").toString()
    }

    private suspend fun detectPrivacyMosaic(
        packageActivity: String,
        bitmap: Bitmap,
        requestId: String
    ): SkillDetectResult {
        val result: SkillDetectResult = SkillDetectResult.createEmpty()
        // The throttle runs first, so a call that comes too fast returns not found without parsing
        // or running the detector.
        if (!isCaptureIntervalElapsed()) {
            result.found = false
            Logger.i("PrivacyProtectScenarioHandler", "screenshot too fast!")
            return result
        }
        val activityClassName = getActivityClassName(packageActivity)
        // The whitelist test and the three screen checks below are joined with && and ||, so
        // evaluation stops at the first decisive one. The bitmap detector inside two of them runs
        // only when the package and activity names match exactly.
        val packageName = getPackageName(packageActivity)
        // Apps in the white list never get a privacy result
        result.found = WhiteListChecker.isInWhiteList(BaseAppUtil.getContext()).not() &&
            (isOnMeeTimeView(packageName, activityClassName) ||
                isOnWeChatView(packageName, activityClassName, bitmap) ||
                isOnQQView(packageName, activityClassName, bitmap))
        Logger.i("PrivacyProtectScenarioHandler", "getPrivacyMosaicDetectResult result is: ${result.found}")
        if (result.found) {
            // Skills are a fixed tag, then the activity class, then the package name, in that
            // order.
            result.skills = arrayOf(
                SkillInfo("privacy"),
                SkillInfo(activityClassName),
                SkillInfo(packageName)
            )

            bubbleWidgetLauncher.launch(
                bitmap,
                packageActivity ?: "",
                PrivacyProtectBubbleClickHandler(),
                requestId
            )
        }
        return result
    }

    private fun isCaptureIntervalElapsed(): Boolean {
        val now = Clock.systemUTC().millis()
        // The gap must be strictly above 3000 ms, so a call exactly 3000 ms later is throttled.
        // Since lastCaptureTime starts at 0, the first call passes.
        val isElapsed = now - lastCaptureTime > 3000
        // Stored even when the call is rejected, so screenshots that keep arriving under 3 s apart
        // keep being rejected.
        lastCaptureTime = now
        return isElapsed
    }

    /**
     * A pure name match with no bitmap analysis, so this screen counts as found whenever it is
     * shown.
     */
    private fun isOnMeeTimeView(packageName: String, activityName: String): Boolean {
        Logger.i("PrivacyProtectScenarioHandler", "isOnMeeTimeView")
        return packageName == "com.huawei.meetime" &&
            activityName == "com.huawei.message.chat.ui.MessageChatActivity"
    }

    /**
     * Only for these three activities of this package is the bitmap passed to the mosaic detector,
     * whose answer becomes the result.
     */
    private suspend fun isOnWeChatView(packageName: String, activityName: String, bitmap: Bitmap): Boolean {
        Logger.i("PrivacyProtectScenarioHandler", "isOnWeChatView")
        return if (packageName == "com.tencent.mm" &&
            (activityName == "com.tencent.mm.ui.LauncherUI" || activityName == "com.tencent.mm.ui.conversation.ConvBoxServiceConversationUI" || activityName == "com.tencent.mm.ui.chatting.ChattingUI")
        ) {
            privacyMosaicDetector.detect(bitmap)
        } else {
            false
        }
    }

    /**
     * Works like isOnWeChatView, but for two activities of a different package.
     */
    private suspend fun isOnQQView(packageName: String, activityName: String, bitmap: Bitmap): Boolean {
        Logger.i("PrivacyProtectScenarioHandler", "isOnQQView")
        return if (packageName == "com.tencent.mobileqq" &&
            (activityName == "com.tencent.mobileqq.activity.SplashActivity" || activityName == "com.tencent.mobileqq.activity.ChatActivity")
        ) {
            privacyMosaicDetector.detect(bitmap)
        } else {
            false
        }
    }
}
