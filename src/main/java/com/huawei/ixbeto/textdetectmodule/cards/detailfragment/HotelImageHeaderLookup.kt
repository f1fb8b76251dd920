/*
 * Finds the image header RelativeLayout under the binder's root view on every invoke, repeating
 * the search each call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.RelativeLayout
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class HotelImageHeaderLookup(binder: HotelPageViewBinder) :
    Function0<RelativeLayout> {
    /**
     * Mutable, so replacing the binder redirects later lookups to another root view.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): RelativeLayout {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.image_header)
    }
}
