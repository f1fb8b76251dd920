package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import android.view.ViewGroup
import com.huawei.hag.abilitykit.proguard.MicroBlogDetailCardViewHolder

class DetailRootViewProvider(private val holder: MicroBlogDetailCardViewHolder) : Function0<ViewGroup> {
    override operator fun invoke(): ViewGroup {
        // The routingParams getter still runs before the throw, so any work it does happens first.
        holder.routingParams
        // No root view can be resolved here; this always fails
        throw NullPointerException()
    }
}
