package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger

/**
 * Beta builds' report of a failed cloud request: written to the log.
 */
class BetaReporter private constructor() {
    fun report(context: Context?, extra: String?) {
        Logger.w(TAG, "beta report: ${extra ?: "cloud request failed"}")
    }

    companion object {
        private const val TAG = "BetaReporter"
        private val INSTANCE = BetaReporter()

        @JvmStatic
        fun getInstance(): BetaReporter = INSTANCE
    }
}
