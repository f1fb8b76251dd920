/*
 * Decides whether privacy protection can be offered for the screen named by the given package and
 * class. The MeeTime check compares only these names. The QQ and WeChat checks also capture the
 * screen through an injected BitmapSource and pass the bitmap to an injected
 * PrivacyMosaicDetector. isSupportPrivacyProtect combines these view checks with a package install
 * check and a device block check.
 */
package com.huawei.ixbeto.textdetectmodule

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.PrivacyMosaicDetector
import com.huawei.hag.abilitykit.proguard.DeviceCompatibility
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import ocr.source.BitmapSource

internal class PrivacyProtectChecker(
    private val packageName: String?,
    private val className: String?
) : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so no capture source is looked up until a QQ or
     * WeChat view matches.
     */
    private val screenCapturer: BitmapSource by inject()

    /**
     * parametersOf hands the application context to the detector's Koin definition when the
     * detector is first created.
     */
    private val privacyMosaicDetector: PrivacyMosaicDetector by inject {
        parametersOf(BaseAppUtil.getContext())
    }

    fun isOnMeeTimeView(): Boolean {
        Logger.debug(TAG, "isOnMeeTimeView")
        return packageName == "com.huawei.meetime" &&
            className == "com.huawei.message.chat.ui.MessageChatActivity"
    }

    private suspend fun isOnQQView(): Boolean {
        Logger.debug(TAG, "isOnQQView")
        if (packageName != "com.tencent.mobileqq" ||
            (className != "com.tencent.mobileqq.activity.SplashActivity" &&
            className != "com.tencent.mobileqq.activity.ChatActivity")
        ) {
            return false
        }
        // If no bitmap is captured there is nothing to detect, so the view counts as unsupported.
        val bitmap = screenCapturer.loadBitmap() ?: return false
        return privacyMosaicDetector.detect(bitmap)
    }

    private suspend fun isOnWeChatView(): Boolean {
        Logger.debug(TAG, "isOnWeChatView")
        if (packageName != "com.tencent.mm" ||
            (className != "com.tencent.mm.ui.LauncherUI" &&
            className != "com.tencent.mm.ui.conversation.ConvBoxServiceConversationUI" &&
            className != "com.tencent.mm.ui.chatting.ChattingUI")
        ) {
            return false
        }
        val bitmap = screenCapturer.loadBitmap() ?: return false
        return privacyMosaicDetector.detect(bitmap)
    }

    /**
     * Returns true only when the package is installed, the foreground screen is one of the listed
     * views, and the device is not blocked (DeviceCompatibility).
     */
    suspend fun isSupportPrivacyProtect(): Boolean {
        val context = BaseAppUtil.getContext()
        // Short-circuit order matters: the install check runs first, and the view checks run
        // MeeTime, then WeChat, then QQ. Each check needs a different package, so a screen capture
        // happens only for the app that matches.
        if (!PackageInstallChecker.isInstalled(context, "com.huawei.ixbeto") ||
            !(isOnMeeTimeView() || isOnWeChatView() || isOnQQView())
        ) {
            return false
        }
        // This is reached only when the package is installed and a view matched; a blocked device
        // still turns the result to false.
        return !DeviceCompatibility.isBlocked(BaseAppUtil.getContext())
    }

    companion object {
        private const val TAG = "PrivacyProtectChecker"
    }
}
