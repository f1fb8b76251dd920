/*
 * Finds the LinearLayout that holds the detail images under the binder's root view on every
 * invoke, without caching.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.LinearLayout
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class HotelImageContainerLookup(binder: HotelPageViewBinder) :
    Function0<LinearLayout> {
    /**
     * Mutable, so replacing the binder redirects later lookups to another root view.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): LinearLayout {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.detail_image_container)
    }
}
