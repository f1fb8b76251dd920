/*
 * Routes an incoming privacy intent to exactly one handler callback (onShow, onDismiss, onAccept,
 * onCancel, onAgree, onReject, closePage or openPage) by running a fixed chain of checks against
 * the injected PrivacyController and PrivacyRepository. Each branch returns, so earlier checks
 * take precedence over later ones.
 */
package com.huawei.ixbeto.privacycommon

import android.content.Context
import android.content.Intent
import app.log.Logger
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyIntentHandler
import app.privacy.area.PrivacyRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class PrivacyCheckDispatcherBase : KoinComponent, PrivacyIntentHandler {
    val privacyStore: PrivacyController by inject()
    val updateChecker: PrivacyRepository by inject()

    /**
     * The first matching branch wins: when both agreement and privacy updates are needed, the
     * combined branch catches it before either single-update branch can run.
     */
    override suspend fun resolveResult(context: Context, intent: Intent) {
        if (isFirstIn()) {
            Logger.logInfo(TAG, "Privacy Level: First in")
            onShow(context, intent)
            return
        }

        // Past this point checkUpdateState() has returned true, yet the helpers below each call
        // checkAgreed() again instead of reusing this result.
        if (!checkUpdateState()) {
            Logger.logInfo(TAG, "Privacy Level: Grs area not get")
            onDismiss(context, intent)
            return
        }

        if (isNeedShowAgreement()) {
            Logger.logInfo(TAG, "Privacy Level: Grs area exist, but not agreed")
            val result = updateChecker.loadState()
            onAccept(context, intent, result)
            return
        }

        // Both helpers are evaluated in full here, so checkReady() and checkAgreed() run twice in
        // this one condition.
        if (isNeedShowAgreementUpdate() && isNeedShowPrivacyUpdate()) {
            Logger.logInfo(
                TAG,
                "Privacy Level: Grs area exist, agreed, privacy and agreement need update"
            )
            val result = updateChecker.loadState()
            onCancel(context, intent, result)
            return
        }

        if (isNeedShowAgreementUpdate()) {
            Logger.logInfo(TAG, "Privacy Level: Grs area exist, agreed, only agreement need update")
            val result = updateChecker.loadState()
            onAgree(context, intent, result)
            return
        }

        if (isNeedShowPrivacyUpdate()) {
            Logger.logInfo(TAG, "Privacy Level: Grs area exist, agreed, only privacy need update")
            val result = updateChecker.loadState()
            onReject(context, intent, result)
            return
        }

        // Reached only when the controller is ready and no update applies; a false checkAccepted()
        // closes the page instead of opening it.
        if (isNeedCrossBorderPageShow()) {
            closePage(context, intent)
            return
        }

        // The same fetched value is stored as both the URL and the name before openPage.
        val url = updateChecker.fetchContent()
        privacyStore.setUrl(url)
        privacyStore.setName(url)
        Logger.logInfo(TAG, "Privacy Level: Grs area exist, agreed, no update")
        openPage(context, intent)
    }

    // The checks below use `and` so that every call is made, without short-circuit.
    fun isFirstIn(): Boolean {
        // True only when the controller is neither enabled nor expired.
        return !privacyStore.isEnabled() and !privacyStore.isExpired()
    }

    suspend fun isNeedCrossBorderPageShow(): Boolean {
        return !privacyStore.checkAccepted()
    }

    suspend fun isNeedShowAgreement(): Boolean {
        // True when the controller is not ready but the repository reports agreement.
        return !privacyStore.checkReady() and checkUpdateState()
    }

    suspend fun isNeedShowAgreementUpdate(): Boolean {
        return privacyStore.checkReady() and privacyStore.waitForConfirm() and checkUpdateState()
    }

    suspend fun isNeedShowPrivacyUpdate(): Boolean {
        return privacyStore.checkReady() and privacyStore.checkNetwork() and checkUpdateState()
    }

    suspend fun checkUpdateState(): Boolean {
        return updateChecker.checkAgreed()
    }

    companion object {
        private const val TAG = "PrivacyCheckDispatcherBase"
    }
}
