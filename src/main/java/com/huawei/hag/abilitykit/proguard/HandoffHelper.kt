package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import app.log.Logger

/**
 * Tells the PC assistant how a hand-off it started went, through the receiver that came with it:
 * the page was saved (RESULT_SUCCESS) or not (RESULT_FAILURE).
 */
class HandoffHelper(private val activity: Activity, intent: Intent?) {
    private val receiver = HandoffResultReceiverHelper.getReceiver(intent)

    fun onHandoffSuccess() {
        receiver?.send(RESULT_SUCCESS, null)
    }

    fun onHandoffFailure() {
        receiver?.send(RESULT_FAILURE, null)
    }

    fun onHandoffUpdated() {
        Logger.info("HandoffHelper", "hand-off shown in ${activity.localClassName}")
    }

    companion object {
        const val RESULT_SUCCESS = 0
        const val RESULT_FAILURE = 1
    }
}
