/*
 * Keyguard unlock variant that never shows the keyguard: every overload calls onContinue at once,
 * ignoring the activity and any dismiss callback.
 */
package com.huawei.scanner.keyguardmodule.app

import android.app.Activity
import android.app.KeyguardManager

import org.koin.core.component.KoinComponent

class KeyguardUnlockInIxbeto: KeyguardUnlockListener, KoinComponent {

    override fun unlockScreenKeyguard(curActivity: Activity, callback: KeyguardManager.KeyguardDismissCallback?, listener: KeyguardContinueListener?) {
        // A null listener makes this call a no-op.
        listener?.onContinue()
    }

    override fun unlockScreenKeyguard(curActivity: Activity, listener: KeyguardContinueListener?) {
        listener?.onContinue()
    }

    override fun unlockScreenKeyguard(keyguardContinueListener: KeyguardContinueListener) {
        keyguardContinueListener.onContinue()
    }
}
