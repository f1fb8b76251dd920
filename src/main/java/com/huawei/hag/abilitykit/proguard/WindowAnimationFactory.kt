package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Makes the float window's animation for a context.
 */
interface WindowAnimationFactory {
    fun create(context: Context): WindowAnimation
}
