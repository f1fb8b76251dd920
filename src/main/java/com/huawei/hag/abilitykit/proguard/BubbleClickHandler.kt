package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * What a floating bubble does when it is clicked (bound per bubble under "<name>_BubbleClickHandler").
 */
interface BubbleClickHandler {
    fun onClick(context: Context, packageAndActivityName: String, clickMethod: String)
}
