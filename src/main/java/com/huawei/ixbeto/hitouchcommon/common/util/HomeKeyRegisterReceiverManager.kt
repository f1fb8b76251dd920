/*
 * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS at most once per manager instance, and
 * unregisters it only while registered. The flag tracks the manager, not the receiver, so the same
 * receiver should be passed to both calls.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.VisibleForTesting
import app.log.Logger

/**
 * 注册和注销HomeKey广播
 */
class HomeKeyRegisterReceiverManager {
    @VisibleForTesting
    internal var isHomeKeyReceiverRegistered = false

    fun registerHomeKeyBroadcast(context: Context, homeKeyReceiver: BroadcastReceiver) {
        // A second register call is ignored, so a receiver is never registered twice through this
        // manager.
        if (isHomeKeyReceiverRegistered) return
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.registerReceiver(homeKeyReceiver, intentFilter)
        isHomeKeyReceiverRegistered = true
        Logger.debug(TAG, "HomeKeyReceiver registered")
    }

    fun unregisterHomeKeyBroadcast(context: Context, homeKeyReceiver: BroadcastReceiver) {
        // The guard avoids unregistering a receiver that is not registered, which Android rejects
        // with an IllegalArgumentException.
        if (isHomeKeyReceiverRegistered) {
            context.unregisterReceiver(homeKeyReceiver)
            isHomeKeyReceiverRegistered = false
        }
        // This is logged even when nothing was registered.
        Logger.debug(TAG, "HomeKeyReceiver unregistered")
    }

    companion object {
        private const val TAG = "HomeKeyRegisterReceiverManager"
    }
}
