package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * The hotel detail page's root view, from which its parts are looked up.
 */
class HotelPageViewBinder(private val rootView: View) {
    companion object {
        @JvmStatic
        fun getRootView(binder: HotelPageViewBinder?): View =
            requireNotNull(binder) { "no hotel page is bound" }.rootView
    }
}
