package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import android.view.ViewGroup
import com.huawei.hag.abilitykit.proguard.MicroBlogTopicCardViewHolder

class TopicRootViewProvider(private val holder: MicroBlogTopicCardViewHolder) : Function0<ViewGroup> {
    override operator fun invoke(): ViewGroup {
        // The routingParams getter still runs before the throw.
        holder.routingParams
        // No root view can be resolved here; this always fails
        throw NullPointerException()
    }
}
