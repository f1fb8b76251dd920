/*
 * Decides whether privacy protection applies to the screen in the foreground, using the foreground
 * package and activity captured when the checker is built plus an optional detection pass on a
 * screenshot. isSupportPrivacyProtect is the single entry point. It first requires a specific
 * package to be installed. It then tries the three scene checks in turn, and finally rejects
 * devices reported as blocked.
 */
package com.huawei.ixbeto.privacyprotect

import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.DeviceCompatibility
import com.huawei.hag.abilitykit.proguard.ForegroundAppInfo
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.PrivacyMosaicDetector
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyProtectSceneChecker : KoinComponent {
    private val TAG = "PrivacyProtectSceneChecker"

    /**
     * The detector is built through Koin with the app context only on first access, so a check
     * that never reaches detection never creates it.
     */
    private val privacyMosaicDetectorLazy =
        inject<PrivacyMosaicDetector> { parametersOf(BaseAppUtil.getContext()) }
    private val privacyMosaicDetector: PrivacyMosaicDetector
        get() = privacyMosaicDetectorLazy.value
    /**
     * Package and activity are read once per instance, so a checker does not see foreground
     * changes that happen after it is constructed.
     */
    private val currentPackage: String

    init {
        currentPackage = ForegroundAppInfo.getCurrentPackage()
    }

    private val currentActivity = ForegroundAppInfo.getCurrentActivity()

    private fun isOnMeeTimeView(): Boolean {
        Logger.d(TAG, "isOnMeeTimeView")
        // Only the package and activity are compared here; unlike the other two scene checks, this
        // one never runs the detector on the bitmap.
        return currentPackage == "com.huawei.meetime"
                && currentActivity == "com.huawei.message.chat.ui.MessageChatActivity"
    }

    private suspend fun isOnQQView(bitmap: Bitmap): Boolean {
        Logger.d(TAG, "isOnQQView")
        return if (currentPackage == "com.tencent.mobileqq"
                && (currentActivity == "com.tencent.mobileqq.activity.SplashActivity"
                        || currentActivity == "com.tencent.mobileqq.activity.ChatActivity")
        ) {
            // Detection on the bitmap runs only after both the package and the activity match, so
            // other screens skip the detector.
            privacyMosaicDetector.detect(bitmap)
        } else {
            false
        }
    }

    private suspend fun isOnWeChatView(bitmap: Bitmap): Boolean {
        Logger.d(TAG, "isOnWeChatView")
        return if (currentPackage == "com.tencent.mm"
                && (currentActivity == "com.tencent.mm.ui.LauncherUI"
                        || currentActivity == "com.tencent.mm.ui.conversation.ConvBoxServiceConversationUI"
                        || currentActivity == "com.tencent.mm.ui.chatting.ChattingUI")
        ) {
            privacyMosaicDetector.detect(bitmap)
        } else {
            false
        }
    }

    suspend fun isSupportPrivacyProtect(bitmap: Bitmap): Boolean {
        val context = BaseAppUtil.getContext()

        return if (!PackageInstallChecker.isInstalled(context, "com.huawei.hitouch")) {
            false
        } else if (!isOnMeeTimeView() && !isOnWeChatView(bitmap) && !isOnQQView(bitmap)) {
            false
        } else {
            // Even in a matching scene the answer is false when the device is blocked.
            !DeviceCompatibility.isBlocked(BaseAppUtil.getContext())
        }
    }
}
