/*
 * Gates work behind the device keyguard and continues at once when the screen is not locked. The
 * two shorter overloads feed into the three-argument one. The listener-only form takes the top
 * activity from ActivityContainer. The activity form wraps the listener in a dismiss callback. The
 * full form asks KeyguardEngine whether the keyguard is locked.
 */
package com.huawei.scanner.keyguardmodule.app

import android.app.Activity
import android.app.KeyguardManager

import app.log.Logger
import app.util.ActivityUtil

import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.keyguardmodule.engine.KeyguardEngine

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import javax.inject.Inject

class KeyguardUnlock @Inject constructor(): KeyguardUnlockListener, KoinComponent {

    companion object {
        private const val TAG = "KeyguardUnlock"
    }

    /**
     * Resolved lazily from Koin on first use, although Hilt builds this class.
     */
    private val keyguardEngine: KeyguardEngine by inject()

    override fun unlockScreenKeyguard(curActivity: Activity, callback: KeyguardManager.KeyguardDismissCallback?, listener: KeyguardContinueListener?) {
        Logger.logInfo(TAG, "unlockScreenKeyguard with callbck")
        // When locked, the listener is not called here; going on depends on the callback given to
        // openScreenKeyguard.
        if (keyguardEngine.isKeyguardLocked()) {
            Logger.logInfo(TAG, "openScreenKeyguard")
            keyguardEngine.openScreenKeyguard(curActivity, callback)
        } else {
            Logger.logInfo(TAG, "onContinue")
            listener?.onContinue()
        }
    }

    override fun unlockScreenKeyguard(curActivity: Activity, listener: KeyguardContinueListener?) {
        Logger.logInfo(TAG, "unlockScreenKeyguard with ativity")
        unlockScreenKeyguard(curActivity,  object : KeyguardManager.KeyguardDismissCallback() {
            // On cancel all tasks are finished and the listener never runs.
            override fun onDismissCancelled() {
                Logger.error(TAG, "onDismissCancelled")
                ActivityUtil.finishAllTasks()
            }

            override fun onDismissError() {
                Logger.error(TAG, "onDismissError")
                ActivityContainer.getInstance().finishAllActivity()
            }

            override fun onDismissSucceeded() {
                Logger.logInfo(TAG, "onDismissSucceeded")
                listener?.onContinue()
            }
        }, listener)
    }

    override fun unlockScreenKeyguard(keyguardContinueListener: KeyguardContinueListener) {
        Logger.logInfo(TAG, "unlockScreenKeyguard getCurActivity")
        // With no top activity nothing happens and the listener is never called.
        if (ActivityContainer.getInstance().getTopActivity() != null) {
            ActivityContainer.getInstance().getTopActivity()?.let { unlockScreenKeyguard(it, keyguardContinueListener) }
        }
    }
}
