/*
 * Opens intents and URIs for the card controllers behind a permission gate that currently lets
 * every jump through. URI jumps are deferred: the URI is parsed and wrapped in an
 * UnlockContinueListener for the KeyguardUnlockListener, and the launch happens only when that
 * listener's onContinue is called. Intent jumps start at once, with a risk toast first when the
 * target package is a third-party app. Quick-app jumps need an Activity context.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.jumpToQuickApp
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.UriLauncher
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NativeJumpActivityStrategy : KoinComponent {
    private val toastModel: RiskControlToastModel by lazy {
        get()
    }

    // The jump is treated as allowed and the block runs right away.
    private fun runIfUserAllowed(context: Context, block: () -> Unit) {
        Logger.info(TAG, "user has allowed jump to 3rd app")
        block()
    }

    fun jumpWithIntent(context: Context, intent: Intent) {
        runIfUserAllowed(context) {
            launchIntent(context, intent)
        }
    }

    /**
     * Returns true in every case, including an empty action, because the actual launch happens
     * later, after unlock.
     */
    fun jumpWithAction(context: Context, action: String): Boolean {
        runIfUserAllowed(context) {
            unlockAndOpenUri(action, context)
        }
        return true
    }

    private fun launchIntent(context: Context, intent: Intent) {
        // An intent without an explicit component passes a null package name to this check.
        if (PackageManagerUtil.isThirdPartyApp(intent.component?.packageName)) {
            showRiskControlToast(context)
        }
        ActivityLauncher.startActivitySafely(context, intent)
    }

    private fun unlockAndOpenUri(uri: String, context: Context) {
        if (!TextUtils.isEmpty(uri)) {
            val parseUri = Uri.parse(uri)
            // Nothing opens until the keyguard listener calls onContinue, so the launch may happen
            // after this method returns.
            get<KeyguardUnlockListener>().unlockScreenKeyguard(UnlockContinueListener(context, parseUri))
        } else {
            Logger.warn(TAG, "fail args isEmpty")
        }
    }

    fun jumpToQuickApp(context: Context, jumpStrategyBean: JumpStrategyBean): Boolean {
        // A non-Activity context returns false without attempting the jump.
        return if (context is Activity) {
            context.jumpToQuickApp(jumpStrategyBean)
        } else {
            false
        }
    }

    private fun showRiskControlToast(context: Context) {
        toastModel.showToast(context)
    }

    /**
     * Holds the context and the parsed URI until unlock completes, then launches the URI.
     */
    private class UnlockContinueListener(private val context: Context, private val uri: Uri) : KeyguardContinueListener {
        override fun onContinue() {
            UriLauncher(context).launch(uri)
            Logger.info(TAG, "success")
        }
    }

    companion object {
        private const val TAG = "JumpActivityStrategy"
    }
}
