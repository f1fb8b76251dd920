package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.common.microblog.RoutingHelper
import org.koin.core.component.KoinComponent

/**
 * The holder of a microblog detail card: the context its jumps and reports are made in, and the
 * routing helper of the last jump from its pictures.
 */
interface MicroBlogDetailCardViewHolder : KoinComponent {
    val routingParams: Context

    fun bindRoutingHelper(routingHelper: RoutingHelper)
}
