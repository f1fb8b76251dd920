/*
 * Finds the header RelativeLayout under the binder's root view each time it is invoked, repeating
 * the search on every call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class HeaderLookup(binder: HotelPageViewBinder) : Function0<RelativeLayout> {
    /**
     * Mutable, so replacing the binder redirects later lookups to another root view.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): RelativeLayout {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.header)
    }
}
