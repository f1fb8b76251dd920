/*
 * Asks the system lock screen, through its content provider, to start face recognition on behalf
 * of this app. waitingUnlock is the only public entry. It reads the power-saving and secure
 * settings first and sends the provider request only when a face unlock mode is on. Errors are
 * logged rather than thrown, and the caller gets no result back.
 */
package com.huawei.scanner.keyguardmodule.engine

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.log.Logger
import com.huawei.android.os.SystemPropertiesEx
import com.huawei.android.provider.SettingsEx
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.provider.ProviderChecker

/**
 * 人脸解锁
 *
 */
class KeyguardFaceProcess {

    /**
     * Sends the provider method call with the package name and reason in a Bundle. It returns
     * silently when no provider is registered, and logs argument or permission errors instead of
     * throwing them.
     */
    private fun doKeyguardFaceRecognize() {
        Logger.logInfo(TAG, "doKeyguardFaceRecognize")
        val context: Context = BaseAppUtil.getContext()
        val bundle = Bundle().apply {
            putString(PACKAGE_NAME, PACKAGE_NAME_SCANNER)
            putString(KEY_FACE_UNLOCK_REASON, FACE_UNLOCK_REASON)
        }
        try {
            val uri = Uri.parse(KEYGUARD_URI)
            // An unregistered authority would make the call below fail, so the request is skipped
            // instead.
            if (!ProviderChecker.isRegisterInSystem(uri)) {
                return
            }
            context.contentResolver.call(
                Uri.parse(KEYGUARD_URI),
                KEY_DO_KEYGUARD_FACE_RECOGNIZE, null, bundle
            )
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "doKeyguardFaceRecognize illeagal argument exception")
        } catch (e: SecurityException) {
            Logger.error(TAG, "doKeyguardFaceRecognize securitiy exception")
        }
    }

    /**
     * Returns true only when super power save is off, face unlock is bound to the lock, and either
     * face unlock or face slide unlock is set to 1. Settings that are absent read as 0, so a
     * device with none of them set yields false.
     */
    private fun isFaceDetectEnabled(): Boolean {
        if (SystemPropertiesEx.getBoolean("sys.super_power_save", false)) {
            Logger.logInfo(TAG, "is super power saving mode")
            return false
        }
        val contentResolver = BaseAppUtil.getContext().contentResolver
        if (SettingsEx.Secure.getIntForUser(
                contentResolver, FACE_KEYGUARD_WITH_LOCK, STATE_FALSE, STATE_FALSE
            ) == STATE_FALSE) {
            Logger.logInfo(TAG, "No face keyguard")
            return false
        }

        // Either unlock mode is enough; plain face unlock is checked first, which only decides
        // which message is logged.
        if (SettingsEx.Secure.getIntForUser(
                contentResolver, FACE_RECOGNIZE_UNLOCK, STATE_FALSE, STATE_FALSE
            ) == STATE_TRUE
        ) {
            Logger.logInfo(TAG, "face unlock setting")
            return true
        }
        if (SettingsEx.Secure.getIntForUser(
                contentResolver, FACE_RECOGNIZE_SLIDE_UNLOCK, STATE_FALSE, STATE_FALSE
            ) == STATE_TRUE
        ) {
            Logger.logInfo(TAG, "face slide unlock setting")
            return true
        }
        Logger.logInfo(TAG, "isFaceDetectEnabled false")
        return false
    }

    /**
     * A SecurityException thrown while the settings are read is caught here, because
     * isFaceDetectEnabled has no handler of its own.
     */
    fun waitingUnlock() {
        try {
            if (!isFaceDetectEnabled()) {
                return
            }
            doKeyguardFaceRecognize()
        } catch (e: SecurityException) {
            Logger.error(TAG, "FaceUnlock error")
        }
    }

    companion object {
        private const val TAG = "KeyguardFaceUnlock"
        private const val KEYGUARD_URI = "content://com.huawei.keyguard.LockState"
        private const val FACE_UNLOCK_REASON = "IntelligentAssistant"
        private const val KEY_FACE_UNLOCK_REASON = "reason"
        private const val PACKAGE_NAME = "packageName"
        private const val KEY_DO_KEYGUARD_FACE_RECOGNIZE = "doKeyguardFaceRecognize"
        private const val PACKAGE_NAME_SCANNER = "com.huawei.scanner"
        /**
         * Integer flag values stored in the secure settings; 0 also serves as the default when a
         * setting is missing.
         */
        private const val STATE_FALSE = 0
        private const val STATE_TRUE = 1
        private const val FACE_KEYGUARD_WITH_LOCK = "face_bind_with_lock"
        private const val FACE_RECOGNIZE_UNLOCK = "face_recognize_unlock"
        private const val FACE_RECOGNIZE_SLIDE_UNLOCK = "face_recognize_slide_unlock"
    }
}
