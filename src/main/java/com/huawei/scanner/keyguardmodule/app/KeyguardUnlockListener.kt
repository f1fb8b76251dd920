package com.huawei.scanner.keyguardmodule.app

import android.app.Activity
import android.app.KeyguardManager

/**
 * KeyguardUnlock serves Hilt; KeyguardUnlockInIxbeto serves Koin's ixbeto module and skips the
 * keyguard entirely.
 */
interface KeyguardUnlockListener {
    // 锁屏后弹出锁屏认证框，认证完成后执行onContinue
    fun unlockScreenKeyguard(curActivity: Activity, callback: KeyguardManager.KeyguardDismissCallback?,
                             listener: KeyguardContinueListener? = null)

    /**
     *  简化版的方法：需要在解锁后执行后续操作时，调用本方法，可在onContinue不传递
     *  KeyguardManager.KeyguardDismissCallback对象
     */
    fun unlockScreenKeyguard(curActivity: Activity, listener: KeyguardContinueListener?)

    /**
     *  使用当前托管的activity来处理上述情形
     */
    fun unlockScreenKeyguard(keyguardContinueListener: KeyguardContinueListener)
}
