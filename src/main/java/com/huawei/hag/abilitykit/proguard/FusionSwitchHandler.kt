package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent

/**
 * Handles the fusion assistant's answer once its privacy page closes.
 */
interface FusionSwitchHandler {
    fun handleSwitchStatusChanged(intent: Intent?, activity: Activity)
}
