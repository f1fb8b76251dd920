/*
 * Lets an activity finish itself when the auto-exit action arrives through LocalBroadcastManager,
 * so only senders in this process reach it. register must run before unregister, because reading
 * the lateinit exitBroadcast earlier throws.
 */
package com.huawei.ixbeto.digestmodule.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ReadLaterExitHelper {
    lateinit var exitBroadcast: ExitReceiver

    fun register(context: Activity) {
        val filter = IntentFilter("com.huawei.ixbeto.digest.auto.exit")
        exitBroadcast = ExitReceiver(context)
        LocalBroadcastManager.getInstance(context).registerReceiver(exitBroadcast, filter)
    }

    fun unregister(context: Activity) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(exitBroadcast)
    }

    class ExitReceiver(activityContext: Activity) : BroadcastReceiver() {
        val activity = activityContext
        /**
         * Finishes the captured activity on any matching broadcast and ignores the intent's
         * contents.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            activity.finish()
        }
    }
}
