package com.huawei.hag.abilitykit.proguard

import android.util.Log

/**
 * The lite detection SDK's log, on the platform log.
 */
object LiteLog {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
