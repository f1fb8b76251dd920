package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent

/**
 * Starts what a bubble's click leads to (the long screenshot's detection).
 */
interface BubbleLauncher {
    fun launch(intent: Intent, context: Context)
}
