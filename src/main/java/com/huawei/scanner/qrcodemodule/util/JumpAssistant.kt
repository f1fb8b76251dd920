/*
 * Opens a scanned link as an app deep link or as a web page, but only after the injected unlock
 * listener runs its keyguard step and calls back. Each public method wraps the launch in a
 * KeyguardContinueListener and passes it to unlockScreenKeyguard. Before opening, assembleUrl
 * gives web addresses a scheme.
 */
package com.huawei.scanner.qrcodemodule.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.qrcodemodule.Listener.JumpAppListener
import app.util.ActivityLauncher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * URL跳转助手
 *
 */
class JumpAssistant : KoinComponent {

    private val keyguardUnlockListener: KeyguardUnlockListener by inject()

    /**
     * URL打开APP页面回调
     */
    fun openApp(activity: Activity, deepLinkUrl: String, jumpAppListener: JumpAppListener) {
        Logger.logInfo(TAG, "openApp")
        // The launch waits inside this callback until the keyguard step continues. jumpAppListener
        // gets false when startActivitySafely reports failure and true otherwise. The early return
        // makes sure only one of the two is sent.
        val keyguardContinueListener: KeyguardContinueListener = object : KeyguardContinueListener {
            override fun onContinue() {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse(deepLinkUrl)

                if (!ActivityLauncher.startActivitySafely(activity, intent)) {
                    Logger.error(TAG, "jump to jd app occurs exception.${System.lineSeparator()}")
                    jumpAppListener.openApp(false)
                    return
                }
                Logger.logInfo(TAG, "start app")
                jumpAppListener.openApp(true)
            }
        }

        keyguardUnlockListener.unlockScreenKeyguard(activity, keyguardContinueListener)
    }

    /**
     * URL跳转到H5页面
     *
     */
    fun openUrl(activity: Activity, webUrl: String) {
        Logger.logInfo(TAG, "openUrl")
        // An empty address returns before any keyguard request, so nothing is prompted or opened.
        if (TextUtils.isEmpty(webUrl)) {
            return
        }

        val keyguardContinueListener: KeyguardContinueListener = object : KeyguardContinueListener {
            override fun onContinue() {
                BaseAppUtil.goToBrowser(activity, assembleUrl(webUrl), false)
                Logger.logInfo(TAG, "start H5 view")
            }
        }

        keyguardUnlockListener.unlockScreenKeyguard(activity, keyguardContinueListener)
    }

    /**
     * 补全URL
     */
    private fun assembleUrl(url: String): String {
        var userUrl = url
        if (!userUrl.startsWith(HTTP_PROTOCOL) && !userUrl.startsWith(HTTPS_PROTOCOL)) {
            while (userUrl.startsWith("/")) {
                userUrl = StringBuilder(userUrl).deleteCharAt(0).toString()
            }
            return "$HTTPS_PROTOCOL$userUrl"
        }
        return userUrl
    }

    companion object {
        private const val TAG = "JumpAssistant"
        private const val HTTP_PROTOCOL = "http://"
        private const val HTTPS_PROTOCOL = "https://"
    }
}
