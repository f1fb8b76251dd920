/*
 * Sends an Intent through LocalBroadcastManager from a coroutine on the UI-qualified scope.
 * sendBroadcast returns false when no registered receiver matches, so the resend loop doubles as a
 * wait for a receiver to register, stopping at the first accepted send or when attempts run out.
 */
package com.huawei.ixbeto

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Posts a local broadcast, retrying until it is delivered to a registered receiver.
 */
class LocalBroadcastPoster : KoinComponent {

    private val uiScopeLazy = inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    private val uiScope: CoroutineScope by uiScopeLazy

    /**
     * Returns the launched Job; a null context or intent ends the job without sending or logging.
     */
    fun loopPostLocalBroadcast(context: Context?, intent: Intent?) = uiScope.launch {
        if (context == null || intent == null) {
            return@launch
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        var isRegisterSuccess = localBroadcastManager.sendBroadcast(intent)
        // One immediate send plus up to 200 retries spaced 25 ms apart, so the wait is capped near
        // 200 × 25 = 5000 ms.
        for (i in 0 until WAITING_LOOP_MAX_COUNT) {
            if (isRegisterSuccess) {
                break
            }
            Logger.info(TAG, "Waiting for local broadcast register...")
            delay(25L)
            isRegisterSuccess = localBroadcastManager.sendBroadcast(intent)
        }
        Logger.info(TAG, "waitAndSendMessage send local broadcast result:$isRegisterSuccess")
    }

    companion object {
        private const val TAG = "LocalBroadcastPoster"
        private const val WAITING_LOOP_MAX_COUNT = 200
    }
}
