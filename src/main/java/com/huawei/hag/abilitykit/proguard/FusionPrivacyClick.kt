package com.huawei.hag.abilitykit.proguard

import android.content.Intent

/**
 * What follows the user's answer on the assistant's welcome page: agreed (OK) or not (Cancel).
 */
interface FusionPrivacyClick {
    fun processFusionClickOk(intent: Intent?)

    fun processFusionClickCancel(intent: Intent?)
}
