package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * A native card's content that is a view made elsewhere (the app download plug-in's card view).
 */
class CardContentItem(private val view: View) : NativeCardContent {
    override fun getView(): View = view
}
