/*
 * Finds the "more comments" LinearLayout under the binder's root view on every invoke, repeating
 * the search each call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.widget.LinearLayout
import kotlin.jvm.functions.Function0
import com.huawei.hag.abilitykit.proguard.HotelPageViewBinder
import com.huawei.ixbeto.textdetectmodule.R

class CommentsMoreViewLookup(binder: HotelPageViewBinder) :
    Function0<LinearLayout> {
    /**
     * Mutable, so replacing the binder redirects later lookups to another root view.
     */
    var binder: HotelPageViewBinder? = binder

    override fun invoke(): LinearLayout {
        return HotelPageViewBinder.getRootView(binder).findViewById(R.id.comment_more)
    }
}
