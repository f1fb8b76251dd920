/*
 * Finds the comments LinearLayout under the binder's root view each time it is invoked, repeating
 * the search on every call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.LinearLayout
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class CommentsLookup(binder: HotelPageViewBinder) : Function0<LinearLayout> {
    /**
     * Mutable, so replacing the binder redirects later lookups to another root view.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): LinearLayout {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.comments)
    }
}
