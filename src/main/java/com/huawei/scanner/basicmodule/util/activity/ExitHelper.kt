/*
 * Finishes an activity when the local broadcast COM_HUAWEI_IXBETO_AUTO_EXIT arrives through
 * LocalBroadcastManager. registerBroadcast builds a receiver bound to the given activity and
 * stores it, and unregisterBroadcast removes that stored receiver. Registration must therefore
 * come first.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 收到自动退出本地广播时结束Activity。
 *
 */
class ExitHelper {
    /**
     * Holds the receiver from the latest registerBroadcast call; calling unregisterBroadcast
     * before any registration throws UninitializedPropertyAccessException.
     */
    private lateinit var exitBroadcast: ExitReceiver

    /**
     * Register broadcast receiver
     *
     * @param context context
     */
    fun registerBroadcast(context: Activity) {
        val intentFilter = IntentFilter(COM_HUAWEI_IXBETO_AUTO_EXIT)
        exitBroadcast = ExitReceiver(context)
        LocalBroadcastManager.getInstance(context).registerReceiver(exitBroadcast, intentFilter)
    }

    /**
     * Unregister broadcast receiver
     *
     * @param context context
     */
    fun unregisterBroadcast(context: Activity) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(exitBroadcast)
    }

    /**
     * Exit receiver
     *
     */
    class ExitReceiver(private val activityContext: Activity) : BroadcastReceiver() {
        /**
         * Ignores both arguments: any broadcast matching the filter finishes the captured
         * activity.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            activityContext.finish()
        }
    }

    companion object {
        const val COM_HUAWEI_IXBETO_AUTO_EXIT = "com.huawei.ixbeto.auto.exit"
    }
}
