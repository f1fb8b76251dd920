package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Opens a card's web link; true when the opening was started.
 */
interface CardUrlResolver {
    fun jumpToUrl(context: Context, url: String): Boolean
}
