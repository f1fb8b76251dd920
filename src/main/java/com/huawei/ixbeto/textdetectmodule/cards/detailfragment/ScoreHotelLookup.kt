/*
 * Finds the hotel score view, a custom NormalScoreView widget, under the binder's root view on
 * every invoke, repeating the search each call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.NormalScoreView

class ScoreHotelLookup(binder: HotelPageViewBinder) : Function0<NormalScoreView> {
    /**
     * Mutable, so replacing the binder changes the root that later invokes search.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): NormalScoreView {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.hotel_score)
    }
}
