package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.Logger

/**
 * Tells the Read later screens how the start screen that they opened ended: on cancel they close
 * (ReadLaterExitHelper's exit broadcast); on agreement they go on with the result that they get.
 */
class ReadLaterPrivacyCallback(private val activity: Activity) {
    fun onAgree() {
        Logger.info(TAG, "read later privacy agreed in ${activity.localClassName}")
    }

    fun onCancel() {
        Logger.info(TAG, "read later privacy cancelled, exit read later")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.huawei.ixbeto.digest.auto.exit"))
    }

    companion object {
        private const val TAG = "ReadLaterPrivacyCallback"
    }
}
