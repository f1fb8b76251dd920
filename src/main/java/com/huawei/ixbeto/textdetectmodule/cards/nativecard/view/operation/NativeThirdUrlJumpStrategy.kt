/*
 * Implements CardUrlResolver by opening a URL through an ACTION_VIEW intent once the keyguard step
 * lets it continue. jumpToBrowser skips blank URLs. Otherwise it wraps the URL, this strategy and
 * the context in a BrowserUnlockContinueListener and gives that to the KeyguardUnlockListener. The
 * risk toast and the activity start happen only in onContinue.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NativeThirdUrlJumpStrategy : KoinComponent, CardUrlResolver{
    private val toastModel: RiskControlToastModel by lazy { get() }

    /**
     * Returns true even for a blank URL, since the check and the launch happen inside
     * jumpToBrowser and its callback.
     */
    override fun jumpToUrl(context: Context, url: String): Boolean {
        Logger.log(TAG, "jumpToThirdUrl getUserAllowGotoThirdApp")
        jumpToBrowser(context, url)
        return true
    }

    private fun jumpToBrowser(context: Context, url: String) {
        if (CardTextUtils.isBlank(url)) {
            Logger.warn(TAG, "jumpToBrowser url is empty")
            return
        }
        get<KeyguardUnlockListener>().unlockScreenKeyguard(BrowserUnlockContinueListener(url, this, context))
    }

    private fun showRiskControlToast(context: Context) {
        toastModel.showToast(context)
    }

    private class BrowserUnlockContinueListener(private val url: String,
                                                private val strategy: NativeThirdUrlJumpStrategy,
                                                private val context: Context) : KeyguardContinueListener {
        /**
         * Unlike the intent path in NativeJumpActivityStrategy, this shows the risk toast for
         * every URL before the activity starts. The intent names no package, so the system picks
         * the handler.
         */
        override fun onContinue() {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            strategy.showRiskControlToast(context)
            ActivityLauncher.startActivitySafely(context, intent)
        }
    }

    companion object {
        private const val TAG = "ThirdUrlJumpStrategy"
    }
}
