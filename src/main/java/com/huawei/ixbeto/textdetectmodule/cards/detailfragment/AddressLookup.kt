/*
 * Finds the address TextView under the binder's root view on every invoke; nothing is cached, so
 * each call searches again.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.TextView
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class AddressLookup(binder: HotelPageViewBinder) : Function0<TextView> {
    /**
     * Public and mutable, so assigning a new binder changes the root that later invokes search.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): TextView {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.address)
    }
}
