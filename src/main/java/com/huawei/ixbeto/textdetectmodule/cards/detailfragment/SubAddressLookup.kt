/*
 * Finds the secondary address TextView under the binder's root view on every invoke, without
 * caching the result.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.TextView
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class SubAddressLookup(binder: HotelPageViewBinder) : Function0<TextView> {
    /**
     * Mutable, so replacing the binder changes the root that the next invoke searches.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): TextView {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.sub_address)
    }
}
