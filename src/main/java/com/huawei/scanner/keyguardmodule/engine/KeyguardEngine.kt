/*
 * Wraps the system KeyguardManager to check the lock state and to ask the system to dismiss the
 * lock screen for an activity. The face path first triggers face recognition, when it is enabled,
 * and then makes the same dismiss request.
 */
package com.huawei.scanner.keyguardmodule.engine

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 锁屏引擎
 *
 */
class KeyguardEngine @Inject constructor() : KoinComponent{

    /**
     * Resolved once, when the engine is built, from the application context, so that context must
     * be ready before an engine is created.
     */
    private val keyguardManager: KeyguardManager =
        BaseAppUtil.getContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    private val keyguardFaceProcess: KeyguardFaceProcess by inject()

    companion object {
        private const val TAG = "KeyguardEngine"
    }

    fun isKeyguardLocked(): Boolean {
        return keyguardManager.isKeyguardLocked
    }

    /**
     * 人脸解锁并输入密码解锁
     *
     */
    fun openFaceKeyguard(activity: Activity, callback: KeyguardManager.KeyguardDismissCallback) {
        Logger.logInfo(TAG, "openFaceKeyGuard with keyguardDismissCallback ")
        // Face recognition is started first; when face detection is disabled, this call returns
        // without doing anything.
        keyguardFaceProcess.waitingUnlock()
        openScreenKeyguard(activity, callback)
    }

    /**
     * 唤起锁屏页面
     *
     */
    fun openScreenKeyguard(activity: Activity, callback: KeyguardManager.KeyguardDismissCallback?) {
        Logger.logInfo(TAG, "openSecurityKeyGuard with keyguardDismissCallback ")
        keyguardManager.requestDismissKeyguard(activity, callback)
    }
}
