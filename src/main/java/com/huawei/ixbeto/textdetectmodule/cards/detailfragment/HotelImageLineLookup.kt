/*
 * Finds the image divider view under the binder's root view on every invoke; the result is not
 * cached between calls.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.view.View
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class HotelImageLineLookup(binder: HotelPageViewBinder) : Function0<View> {
    /**
     * Mutable, so replacing the binder changes the root that the next invoke searches.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): View {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.image_line)
    }
}
