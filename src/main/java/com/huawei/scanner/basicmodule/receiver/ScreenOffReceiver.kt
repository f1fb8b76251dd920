package com.huawei.scanner.basicmodule.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Listens for the screen going off while a listener is registered, and tells that listener.
 */
class ScreenOffReceiver : BroadcastReceiver() {
    private var screenOffListener: ScreenOffListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_SCREEN_OFF) {
            Logger.info(TAG, "screen off")
            screenOffListener?.onScreenOff()
        }
    }

    fun registerScreenOffListener(listener: ScreenOffListener) {
        if (screenOffListener == null) {
            BaseAppUtil.getContext().registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_OFF))
        }
        screenOffListener = listener
    }

    fun unregisterScreenOffListener() {
        if (screenOffListener == null) {
            return
        }
        screenOffListener = null
        try {
            BaseAppUtil.getContext().unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "receiver not registered")
        }
    }

    companion object {
        private const val TAG = "ScreenOffReceiver"
    }
}
