/*
 * Continuation handed to the keyguard unlock listener: when onContinue is called, the stored
 * intent is launched from the stored context, or nothing happens if it is null.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.launchActivity
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener

/**
 * 解锁后续处理类
 */
class UnlockContinueAction(private val context: Context, private val intent: Intent?) :
    KeyguardContinueListener {
    override fun onContinue() {
        intent?.let {
            context.launchActivity(it)
        }
    }
}
