package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Passes the start screen's back press on to the listeners of the app's screens; none of the built
 * classes listens, so the press is only logged.
 */
class BackEventDispatcher {
    fun dispatchBack() {
        Logger.info(TAG, "dispatchBack")
    }

    companion object {
        private const val TAG = "BackEventDispatcher"
        private val instance = BackEventDispatcher()

        @JvmStatic
        fun getInstance(): BackEventDispatcher = instance
    }
}
