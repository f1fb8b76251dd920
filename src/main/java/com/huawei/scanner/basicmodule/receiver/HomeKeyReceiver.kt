package com.huawei.scanner.basicmodule.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log.Logger

/**
 * Hears the system-dialog close broadcast and tells the listener when its reason is the home or
 * the recent-apps key.
 */
class HomeKeyReceiver(private val listener: OnSystemKeyPressedListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) return
        val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
        Logger.logInfo(TAG, "close system dialogs, reason: $reason")
        if (reason == SYSTEM_DIALOG_REASON_HOME_KEY || reason == SYSTEM_DIALOG_REASON_RECENT_APPS) {
            listener.onHomeOrRecentPressed()
        }
    }

    /**
     * Told when home or recent apps is pressed.
     */
    fun interface OnSystemKeyPressedListener {
        fun onHomeOrRecentPressed()
    }

    companion object {
        private const val TAG = "HomeKeyReceiver"
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
    }
}
