/*
 * Finds the distance tip BorderView, a custom widget, under the binder's root view on every
 * invoke, repeating the search each call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.BorderView

class DistanceTipLookup(binder: HotelPageViewBinder) : Function0<BorderView> {
    /**
     * Mutable, so replacing the binder changes the root that later invokes search.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): BorderView {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.distance_tip)
    }
}
